/*
 * Turns emulator trace logs into a sorted listing of one line per address and carries comments
 * between runs. main picks a mode, and each mode streams files through readTraceFile with a
 * TraceReader that fills the shared maps and the comment preserver. writeTraceFile then hands a
 * TraceWriter the result. Modes that rewrite an existing disassembly read it first, so its
 * comments are captured before the file is truncated. The maps are never cleared, so each instance
 * serves one mode run.
 */
package com.cyritix.TraceLogDisassembler;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TraceLogDisassembler {

	/**
	 * Hit count per address; only the raw trace readers fill it.
	 */
	private Map<String, Integer> lineCounts = new HashMap<String, Integer>();
	/**
	 * Callee address to its list of caller addresses.
	 */
	private Map<String, List<String>> callTraces = new HashMap<String, List<String>>();
	/**
	 * Comment list per callee, paired by position with the callers in callTraces.
	 */
	private Map<String, List<String>> callTraceComments = new HashMap<String, List<String>>();
	// maps mem location to commands
	private Map<String, String> commands = new HashMap<String, String>();
	/**
	 * Lines read back from an existing disassembly, keyed by address, with any ';' comment cut
	 * off.
	 */
	private Map<String, String> oldCommands = new HashMap<String, String>();

	private CommentAndSpacingPreserver preserver = new CommentAndSpacingPreserver();

	private static final String NEW_TRACES_LOG_SUFFIX = "_new_traces.log";
	private static final String DISASSEMBLY_LOG_SUFFIX = "_disassembly.log";
	private static final String TRACE_LOG_SUFFIX = "-trace.log";
	private static final String COMBINED_CALL_TRACE_SUFFIX = "-combined.log";
	private static final String SPACE_REG_EX = "\\s+";
	private static final String COLON_REGEX = ":";
	private static final String COMMA_REGEX = ",";

	private TraceLogDisassembler() {
	}

	/**
	 * args are mode, trace format, directory and trace file name; any format other than
	 * 'bsnesplus' is read as colon-separated MAME output.
	 */
	private void trace(String[] args) {
		checkArguments(args);
		TraceReader traceReader;
		String regEx;
		if ("bsnesplus".equals(args[1])) {
			traceReader = new BSNESPlusTraceFileReader();
			regEx = SPACE_REG_EX;
		} else {
			traceReader = new MameTraceFileReader();
			regEx = COLON_REGEX;
		}
		// Directory and name are joined as plain strings, so the directory must end with a
		// separator.
		this.readTraceFile(
				new File(new StringBuilder(args[2]).append(args[3]).toString()),
				traceReader);
		this.saveTraces(regEx, args[2], args[3]);
	}

	/**
	 * arg[1] is a MAME call trace whose 'callee: caller' lines are grouped into callTraces.
	 */
	private void callTrace(String[] arg) {
		this.readTraceFile(new File(arg[1]), new MameCallTraceFileReader());
		// the combined file goes beside the call trace: <name>.log gives <name>-combined.log
		this.writeTraceFile(
				new File(new StringBuilder(arg[1].replaceFirst("\\.log$", ""))
						.append(COMBINED_CALL_TRACE_SUFFIX).toString()),
				new CombinedCallTraceFileWriter());
	}

	/**
	 * 
	 * @param arg
	 *            [call trace], [ff_1_45CE], [delete call trace]
	 */
	private void applyCallTraceComments(String[] arg) {
		// read in the call trace list
		this.readTraceFile(new File(arg[1]), new CombinedCallTraceFileReader());
		// read in trace so we can edit it
		this.readTraceFile(new File(arg[2]), new DisassemblyTraceReader(
				SPACE_REG_EX));
		// load in what traces to comment
		List<String> keysToComment = this.loadCallTraceKeys(new File(arg[3]));
		// apply the call traces to the trace file
		this.applyTraceCommentsToOldCommands(keysToComment);
		// Neither reader used here fills commands, so the writer would output nothing without
		// copying the disassembly lines in.
		this.commands.putAll(oldCommands);
		// write the trace + comments
		this.writeTraceFile(new File(arg[2]),
				new CommentsPreservedDisassemblyFileWriter());
		// clear the list of traces to comment
		this.eraseCallTraceKeys(new File(arg[3]));
	}

	/**
	 * Leaves only a line break in the key file so the same keys are not applied on the next run.
	 */
	private void eraseCallTraceKeys(File file) {
		this.writeTraceFile(file, new TraceWriter() {
			@Override
			public void writeFile(BufferedWriter bufferedWriter)
					throws IOException {
				bufferedWriter.write("\r\n");
			}
		});

	}

	/**
	 * One key per non-empty line, trimmed.
	 */
	private List<String> loadCallTraceKeys(File file) {
		final List<String> keys = new ArrayList<String>();
		this.readTraceFile(file, new TraceReader() {
			@Override
			public void handleTraceLine(String readLine) {
				if (!readLine.isEmpty()) {
					keys.add(readLine.trim());
				}
			}
		});
		return keys;
	}

	/**
	 * Each key must be in both call trace maps, and its caller list must be at least as long as
	 * its comment list. Example: key 808000, callers [809000, 80A000], comments [init, loop]. Each
	 * caller gets a "; init" style line above it, and the key gets " ; 809000 (init) 80A000
	 * (loop)".
	 */
	private void applyTraceCommentsToOldCommands(List<String> keysToComment) {
		for (String key : keysToComment) {
			List<String> comments = this.callTraceComments.get(key);
			List<String> memLocations = this.callTraces.get(key);
			StringBuilder builder = new StringBuilder();
			// start a line-end comment listing the callers
			builder.append(" ;");
			for (int x = 0; x < comments.size(); x++) {
				String comment = comments.get(x);
				String memLoc = memLocations.get(x);
				// Leading text is appended, so a caller shared by several keys gets one ';
				// comment' line per key.
				this.preserver
						.appendBeforeMemLocationText(memLoc,
								new StringBuilder("; ").append(comment)
										.append("\r\n").toString());
				builder.append(
						new StringBuilder(" ").append(memLoc).append(" (")
								.append(comment).append(")").toString());
			}
			// Appended after any trailing comment the key's line already has, so applying the same
			// key twice repeats it.
			this.preserver.appendAfterMemLocationText(key, builder.toString());
		}
	}

	/**
	 * Writes arg[1]'s comments to arg[2] with each code line cut to its address, e.g. '808000 lda
	 * #$01 ; init' becomes '808000 ; init'.
	 */
	private void exportcomments(String[] arg) {
		this.readTraceFile(new File(arg[1]), new DisassemblyTraceReader(
				SPACE_REG_EX));
		this.eraseCodeFromOldCommands();
		this.writeTraceFile(new File(arg[2]),
				new CommentsPreservedDisassemblyFileWriter());
	}

	/**
	 * Loads an exported comment file into the preserver, then rebuilds the disassembly named by
	 * arg[2] and arg[3]; comments read from that disassembly replace imported ones at the same
	 * address.
	 */
	private void importcomments(String[] arg) {
		this.readTraceFile(new File(arg[1]), new CommentLoaderTraceReader(
				SPACE_REG_EX));
		this.saveTraces(SPACE_REG_EX, arg[2], arg[3]);
	}

	/**
	 * Like importcomments, but arg[1] is an IDA listing with a two-character prefix on each
	 * address field.
	 */
	private void importIDAcomments(String[] arg) {
		this.readTraceFile(new File(arg[1]), new IDACommentLoaderTraceReader(SPACE_REG_EX));
		this.saveTraces(SPACE_REG_EX, arg[2], arg[3]);
	}
	
	/**
	 * Each value becomes its own key, so the output keeps only addresses plus the preserver's
	 * comments.
	 */
	private void eraseCodeFromOldCommands() {
		for (String key : this.oldCommands.keySet()) {
			this.oldCommands.put(key, key);
		}
		this.commands.putAll(oldCommands);
	}

	/**
	 * Validate the trace file was provided
	 */
	private void checkArguments(String[] arg) {
		// Only the trace mode checks its arguments; it exits with status 0 unless exactly four are
		// given.
		if (arg == null || arg.length != 4) {
			System.out.println("No trace log provided");
			System.exit(0);
		}
	}

	/**
	 * Open the trace log file, then talk to the trace file reader to process it
	 * 
	 * @param traceFile
	 * @param traceReader
	 */
	private void readTraceFile(File traceFile, TraceReader traceReader) {
		// Each line reaches the reader without its terminator; a read error prints the stack trace
		// and ends the process with status 1.
		try {
			FileReader fileReader = new FileReader(traceFile);
			BufferedReader bufferedReader = new BufferedReader(fileReader);
			String readLine = bufferedReader.readLine();
			while (readLine != null) {
				traceReader.handleTraceLine(readLine);
				readLine = bufferedReader.readLine();
			}
			bufferedReader.close();
			fileReader.close();
		} catch (IOException e) {
			e.printStackTrace();
			System.exit(1);
		}
	}

	/**
	 * Save trace log file, then talk to the trace file writer to actually write
	 * the data.
	 */
	private void saveTraces(String regEx, String directory, String fileName) {
		// Cuts the '-trace.log' suffix by length alone, e.g. 'logs/' and 'game-trace.log' give
		// 'logs/game'.
		String partialName = new StringBuilder(directory).append(
				fileName.substring(0, fileName.length()
						- TRACE_LOG_SUFFIX.length())).toString();
		File exportFile = new File(new StringBuilder(partialName).append(
				DISASSEMBLY_LOG_SUFFIX).toString());
		// An existing disassembly is read back first so its lines and comments survive the
		// rewrite.
		if (exportFile.exists()) {
			this.readTraceFile(exportFile, new DisassemblyTraceReader(
					SPACE_REG_EX));
			List<String> keys = new ArrayList<String>();
			keys.addAll(this.oldCommands.keySet());
			Collections.sort(keys);
			// Prints the loaded lines to the console in groups of ten, each followed by blank
			// lines.
			for (int x = 0; x < keys.size(); x += 10) {
				for (int y = 0; y < 10; y++) {
					if (x + y < keys.size()) {
						System.out.println(new StringBuilder(
								keys.get(x + y)).append(
								this.oldCommands.get(keys.get(x + y)))
								.toString());
					}
				}
				System.out.println("\r\n");
			}
			// remove codes that we've added to the disassembly
			for (String memoryAddress : this.oldCommands.keySet()) {
				// Old lines win: an address already in the disassembly keeps the text written
				// there.
				this.commands.remove(memoryAddress);
			}
			// if there are new memory locations
			if (this.commands.size() > 0) {
				// Addresses seen only in the new trace also go to '<name>_new_traces.log', without
				// comments.
				this.writeTraceFile(
						new File(new StringBuilder(partialName).append(
								NEW_TRACES_LOG_SUFFIX).toString()),
						new DisassemblyFileWriter());
			}
			// Old lines are merged back so the rewritten disassembly holds both old and new
			// addresses.
			this.commands.putAll(this.oldCommands);
			this.writeTraceFile(exportFile,
					new CommentsPreservedDisassemblyFileWriter());
		} else {
			// No disassembly yet, so the trace lines are written with no comment lookups.
			this.writeTraceFile(exportFile, new DisassemblyFileWriter());
		}
	}

	/**
	 * Method to actually pass across the buffered writer. Just here for
	 * convienece so we don't repeat this code over and over.
	 * 
	 * @param traceFile
	 * @param writer
	 */
	private void writeTraceFile(File traceFile, TraceWriter writer) {
		try {
			// FileWriter truncates the target, so any read of the same file must finish before
			// this call.
			FileWriter fileWriter = new FileWriter(traceFile);
			BufferedWriter bufferedWriter = new BufferedWriter(fileWriter);
			writer.writeFile(bufferedWriter);
			bufferedWriter.flush();
			bufferedWriter.close();
			fileWriter.close();
		} catch (IOException e) {
			e.printStackTrace();
			System.exit(1);
		}
	}

	/**
	 * Write out the trace file
	 */
	private class DisassemblyFileWriter implements TraceWriter {

		@Override
		public void writeFile(BufferedWriter bufferedWriter) throws IOException {
			// Addresses sort as strings, which matches numeric order for six-digit hex of one
			// letter case.
			List<String> arrayList = new ArrayList<String>();
			arrayList.addAll(TraceLogDisassembler.this.commands.keySet());
			Collections.sort(arrayList);
			for (String memoryAddress : arrayList) {
				// Hit counts print as 'null' for addresses loaded only from a disassembly.
				this.printLineCount(memoryAddress);
				this.writeLine(bufferedWriter, memoryAddress);
				bufferedWriter.newLine();
			}
			System.out.println("Found "
					+ TraceLogDisassembler.this.commands.size()
					+ " unique lines of code.");
		}

		private void printLineCount(String memoryAddress) {
			System.out.println(TraceLogDisassembler.this.commands
					.get(memoryAddress)
					+ " - found "
					+ TraceLogDisassembler.this.lineCounts.get(memoryAddress)
					+ " times.");
		}

		/**
		 * Writes the stored line only; the subclass surrounds it with comment text.
		 */
		protected void writeLine(BufferedWriter bufferedWriter,
				String memoryAddress) throws IOException {
			bufferedWriter.write(TraceLogDisassembler.this.commands
					.get(memoryAddress));
		}

	}

	private class CommentsPreservedDisassemblyFileWriter extends
			DisassemblyFileWriter {

		@Override
		protected void writeLine(BufferedWriter bufferedWriter,
				String memoryAddress) throws IOException {
			String beforeText = TraceLogDisassembler.this.preserver
					.getBeforeMemLocationText(memoryAddress);
			// Leading text already ends in line breaks, so it goes straight before the line.
			if (beforeText != null) {
				bufferedWriter.write(beforeText);
			}
			super.writeLine(bufferedWriter, memoryAddress);
			String afterText = TraceLogDisassembler.this.preserver
					.getAfterMemLocationText(memoryAddress);
			// Trailing text starts with a space and lands before the newline that writeFile adds.
			if (afterText != null) {
				bufferedWriter.write(afterText);
			}
		}
	}

	/**
	 * Writes one 'callee:[caller, caller]' line per callee, the form CombinedCallTraceFileReader
	 * parses.
	 */
	private class CombinedCallTraceFileWriter implements TraceWriter {

		@Override
		public void writeFile(BufferedWriter bufferedWriter) throws IOException {
			List<String> arrayList = new ArrayList<String>();
			arrayList.addAll(TraceLogDisassembler.this.callTraces.keySet());
			Collections.sort(arrayList);
			for (String memoryAddress : arrayList) {
				List<String> traces = TraceLogDisassembler.this.callTraces
						.get(memoryAddress);
				// Sorts in place, so callTraces itself is left sorted.
				Collections.sort(traces);
				bufferedWriter.write(new StringBuilder(memoryAddress).append(
						COLON_REGEX).append(traces.toString()).toString());
				bufferedWriter.newLine();
			}
			System.out.println("Found "
					+ TraceLogDisassembler.this.callTraces.size()
					+ " functions call traces.");
		}
	}

	/**
	 * Reads a disassembly back: lines starting with a six-hex-digit address go into oldCommands,
	 * and every line goes to the preserver to keep comments and spacing.
	 */
	private class DisassemblyTraceReader implements TraceReader {

		private String splitRegex;

		public DisassemblyTraceReader(String regEx) {
			this.splitRegex = regEx;
		}

		@Override
		public void handleTraceLine(String readLine) {
			Integer memLocationIntValue = null;
			String memoryLocation = null;
			if (!readLine.isEmpty()) {
				String[] split = readLine.split(this.splitRegex);
				try {
					memoryLocation = split[0];
				} catch (IndexOutOfBoundsException ex) {
					System.out.println("What the fuck");
				}
				// probably a comment if this is not true
				if (memoryLocation != null) {
					memLocationIntValue = TraceLogDisassembler
							.getMemLocationFromString(memoryLocation);
				}
				if (memLocationIntValue != null) {
					// handle trailing comments on trace lines
					if (readLine.contains(";")) {
						// indexOf(';') - 1 also drops the one character before ';', e.g. '808000
						// lda #$01 ; x' keeps '808000 lda #$01'.
						TraceLogDisassembler.this.oldCommands.put(
								memoryLocation, readLine.substring(0,
										readLine.indexOf(";") - 1));
					} else {
						TraceLogDisassembler.this.oldCommands.put(
								memoryLocation, readLine);
					}
				}
			} else {
				memoryLocation = null;
				memLocationIntValue = null;
			}
			// Called for blank and comment lines too, so their place relative to addresses is
			// kept.
			TraceLogDisassembler.this.preserver.storeCommentsOrSpaces(
					memLocationIntValue, memoryLocation, readLine);
		}
	}

	private class CombinedCallTraceFileReader implements TraceReader {

		@Override
		public void handleTraceLine(String readLine) {
			// Expects 'callee:[a, b]' with an optional ':[c1, c2]' comment list after it.
			String[] split = readLine.split(COLON_REGEX);
			// ignore lines that failed
			if (split.length > 1) {
				String memoryAddress = split[0].trim();
				TraceLogDisassembler.this.callTraces.put(memoryAddress,
						this.parseFromString(split[1]));
				if (split.length > 2) {
					TraceLogDisassembler.this.callTraceComments.put(
							memoryAddress, this.parseFromString(split[2]));
				}
			}
		}

		private List<String> parseFromString(String stringArray) {
			// Keeps the text between the first character and the first ']', so each field must
			// start with '['; items are split on a comma plus whitespace.
			stringArray = stringArray.substring(1,
					stringArray.indexOf("]"));
			return Arrays.asList(stringArray.split(",\\s+"));
		}

	}

	private class MameCallTraceFileReader implements TraceReader {

		@Override
		public void handleTraceLine(String readLine) {
			String[] split = readLine.split(COLON_REGEX);
			// ignore lines that failed
			if (split.length > 1) {
				String memoryAddress = split[0].trim();
				// The list is made on first sight of a callee; repeated callers are kept as
				// repeats.
				if (!TraceLogDisassembler.this.callTraces
						.containsKey(memoryAddress)) {
					TraceLogDisassembler.this.callTraces.put(memoryAddress,
							new ArrayList<String>());
				}
				List<String> traces = TraceLogDisassembler.this.callTraces
						.get(memoryAddress);
				// Only the text between the first and second colon is kept as the caller.
				traces.add(split[1].trim());
			}
		}

	}

	/**
	 * Turns IDA lines whose second field holds ';' into comment lines, holds them as pending text,
	 * and ties them to that line's address once a line with another address or a blank line
	 * arrives.
	 */
	private class IDACommentLoaderTraceReader implements TraceReader {

		private static final String SEMI_COLON = ";";
		private String splitRegex;

		public IDACommentLoaderTraceReader(String regEx) {
			this.splitRegex = regEx;
		}

		/**
		 * Address of the last comment line whose text is still pending; null once it has been
		 * stored.
		 */
		Integer lastMemLocationInt = null;
		String lastMemLocation = null;

		@Override
		public void handleTraceLine(String readLine) {
			Integer memLocationIntValue = null;
			String memoryLocation = null;
			boolean splitContainedComment = false;
			if (!readLine.isEmpty()) {
				// IDA puts a 00: at the start of memory locations, we shouldn't
				// have that so remove them
				String[] split = readLine.trim().split(this.splitRegex);
				// Drops the first two characters of the address field before parsing it.
				memoryLocation = split[0].substring(2);
				memLocationIntValue = TraceLogDisassembler
						.getMemLocationFromString(memoryLocation);
				// a comment right after the address turns the line into a comment line
				if (split.length > 1) {
					splitContainedComment = split[1].contains(SEMI_COLON);
					if (splitContainedComment) {
						// remove the address from the line
						readLine = readLine.substring(readLine.indexOf(" "));
					}
				}
			} 
			// Passing an empty line adds a separator and then stores all pending text as leading
			// text of the earlier address.
			if (this.lastMemLocationInt != null && !this.lastMemLocationInt.equals(memLocationIntValue)) {
				// flush the pending comments to the last commented memory location
				TraceLogDisassembler.this.preserver.storeCommentsOrSpaces(this.lastMemLocationInt, 
						this.lastMemLocation, "");
			}
			if (splitContainedComment) {
				// now the trace becomes a comment
				TraceLogDisassembler.this.preserver.storeCommentsOrSpaces(null, null, readLine);
				this.lastMemLocation = memoryLocation;
				this.lastMemLocationInt = memLocationIntValue;
			} else {
				TraceLogDisassembler.this.preserver.storeCommentsOrSpaces(
						memLocationIntValue, memoryLocation, readLine);
				// A normal line takes any pending text itself, so nothing is left to flush.
				this.lastMemLocationInt = null;
			}
		}

	}

	/**
	 * Feeds every line of an exported comment file to the preserver; no code text is stored.
	 */
	private class CommentLoaderTraceReader implements TraceReader {

		private String splitRegex;

		public CommentLoaderTraceReader(String regEx) {
			this.splitRegex = regEx;
		}

		@Override
		public void handleTraceLine(String readLine) {
			Integer memLocationIntValue = null;
			String memoryLocation = null;
			if (!readLine.isEmpty()) {
				// Trimming first keeps leading whitespace from yielding an empty address field.
				String[] split = readLine.trim().split(this.splitRegex);
				memoryLocation = split[0];
				memLocationIntValue = TraceLogDisassembler
						.getMemLocationFromString(memoryLocation);
			}
			TraceLogDisassembler.this.preserver.storeCommentsOrSpaces(
					memLocationIntValue, memoryLocation, readLine);
		}

	}

	private class MameTraceFileReader implements TraceReader {

		@Override
		public void handleTraceLine(String readLine) {
			// Each 'address:instruction' line is counted and stored as 'address instruction'; a
			// later line at the same address replaces the earlier text.
			String[] split = readLine.split(COLON_REGEX);
			// ignore lines that failed
			if (split.length > 1) {
				String memoryAddress = split[0];
				this.countLine(memoryAddress);
				// Only the second colon field is kept, so anything after a further colon is
				// dropped.
				TraceLogDisassembler.this.commands.put(memoryAddress,
						new StringBuilder(memoryAddress).append(" ").append(
								split[1]).toString());
			}
		}

		private void countLine(String memoryAddress) {
			int count = 1;
			if (TraceLogDisassembler.this.lineCounts
					.containsKey(memoryAddress)) {
				count = TraceLogDisassembler.this.lineCounts
						.get(memoryAddress) + 1;
			}
			// The first hit stores 1; each later hit adds one.
			TraceLogDisassembler.this.lineCounts.put(memoryAddress, count);
		}

	}

	/**
	 * Gives an int only for exactly six hex digits, e.g. '80A0F2' gives 8429810; anything else,
	 * such as a two-digit byte or a comment, gives null.
	 */
	static Integer getMemLocationFromString(String memoryLocation) {
		Integer memLocationIntValue = null;
		// ignore bytes
		if (memoryLocation.length() == 6) {
			try {
				memLocationIntValue = Integer.parseUnsignedInt(memoryLocation,
						16);
			} catch (NumberFormatException e) {
				memLocationIntValue = null;
			}
		}
		return memLocationIntValue;
	}

	/**
	 * Needs at least three space-separated fields. The third field is added as the operand unless
	 * it is register dump text. Example: "808000 lda #$01 A:0000" stores "808000 lda #$01".
	 */
	private class BSNESPlusTraceFileReader implements TraceReader {

		@Override
		public void handleTraceLine(String readLine) {
			String[] split = readLine.split(SPACE_REG_EX);
			if (split.length > 2) {
				// ignore lines that failed
				String memoryAddress = split[0];
				this.countLine(memoryAddress);
				String command = new StringBuilder(memoryAddress).append(" ")
						.append(split[1]).toString();
				// append the operand, but not the register dump
				if (!split[2].contains("A:") && !split[2].contains("[")) {
					command = new StringBuilder(command).append(" ").append(
							split[2]).toString();
				}
				/*
				 * Commands do not get overriden by one another, as they are all
				 * the same.
				 */
				TraceLogDisassembler.this.commands.put(memoryAddress, command);
			}
		}

		private void countLine(String memoryAddress) {
			int count = 1;
			if (TraceLogDisassembler.this.lineCounts
					.containsKey(memoryAddress)) {
				count = TraceLogDisassembler.this.lineCounts
						.get(memoryAddress) + 1;
			}
			// Same counting as the MAME reader: 1 on the first hit, then plus one.
			TraceLogDisassembler.this.lineCounts.put(memoryAddress, count);
		}

	}

	/**
	 * arg[0] picks the mode and each mode reads its own later arguments; an unknown mode throws
	 * with the full argument list.
	 */
	public static void main(String[] arg) {
		TraceLogDisassembler tracer = new TraceLogDisassembler();
		if ("trace".equals(arg[0])) {
			tracer.trace(arg);
		} else if ("exportcomments".equals(arg[0])) {
			tracer.exportcomments(arg);
		} else if ("importcomments".equals(arg[0])) {
			tracer.importcomments(arg);
		} else if ("importidacomments".equals(arg[0])) {
			tracer.importIDAcomments(arg);
		} else if ("calltrace".equals(arg[0])) {
			tracer.callTrace(arg);
		} else if ("applycalltracecomments".equals(arg[0])) {
			tracer.applyCallTraceComments(arg);
		} else {
			throw new RuntimeException("Invalid arguments "
					+ Arrays.toString(arg));
		}
	}
}
