/*
 * Runs each mode of TraceLogDisassembler end to end. Every test writes its input files into a
 * fresh temporary folder, calls main with a mode name and paths, then reads back the written files
 * and compares them line by line. The trace-style modes take the folder and a trace log name, and
 * the expected outputs are named from the log's prefix: ff-trace.log leads to ff_disassembly.log
 * and ff_new_traces.log. Tests that check an exit code or console text run main in a separate JVM,
 * because an in-process call gives no exit code to read.
 */
package com.cyritix.TraceLogDisassembler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Runs each mode through main on files written in a temporary folder, and reads what it wrote.
 */
public class TraceLogDisassemblerTest {

	/**
	 * JUnit creates a new folder before each test and deletes it afterwards, so files never carry
	 * over between tests.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private File write(String name, String... lines) throws IOException {
		File file = new File(this.folder.getRoot(), name);
		// Each line is written followed by a line separator, and readAllLines strips the
		// separators again, so write and read round-trip a list of lines.
		Files.write(file.toPath(), Arrays.asList(lines), StandardCharsets.UTF_8);
		return file;
	}

	private List<String> read(String name) throws IOException {
		return Files.readAllLines(new File(this.folder.getRoot(), name).toPath());
	}

	private String dir() {
		// The trailing separator is kept because the modes take the folder and a bare file name as
		// separate arguments.
		return this.folder.getRoot().getPath() + File.separator;
	}

	@Test
	public void traceMameWritesSortedDisassembly() throws IOException {
		// The log is out of order and repeats 808001, yet the output has one line per address,
		// sorted. The mame form "808001: clc" becomes "808001  clc", with two spaces.
		this.write("ff-trace.log", "808001: clc", "808000: sei", "808001: clc");
		TraceLogDisassembler.main(new String[] { "trace", "mame", this.dir(), "ff-trace.log" });
		assertEquals(Arrays.asList("808000  sei", "808001  clc"), this.read("ff_disassembly.log"));
	}

	@Test
	public void traceIntoExistingDisassemblyKeepsOldLinesAndComments() throws IOException {
		this.write("ff_disassembly.log", "; reset vector", "808000  sei ; disable irq", "",
				"808001  clc");
		// 808001 already exists as clc, so the traced nop is ignored. Only 808002 is new, and only
		// it goes to the new-traces file; the blank line and the comments in the old file survive.
		this.write("ff-trace.log", "808001: nop", "808002: xce", "808000: sei");
		TraceLogDisassembler.main(new String[] { "trace", "mame", this.dir(), "ff-trace.log" });
		assertEquals(Arrays.asList("808002  xce"), this.read("ff_new_traces.log"));
		assertEquals(Arrays.asList("; reset vector", "808000  sei ; disable irq", "", "808001  clc",
				"808002  xce"), this.read("ff_disassembly.log"));
	}

	@Test
	public void traceBsnesPlusKeepsAddressesAcrossRuns() throws IOException {
		// The bsnes-plus lines carry register columns and a bracketed effective address after the
		// instruction. The expected output keeps only the address, one space and the instruction
		// text.
		this.write("sf-trace.log", "008000 sei                     A:0000 X:0000 Y:0000",
				"008003 lda #$01                A:0000 X:0000 Y:0000",
				"008005 sta $10       [000010]  A:0001 X:0000");
		TraceLogDisassembler.main(new String[] { "trace", "bsnesplus", this.dir(), "sf-trace.log" });
		List<String> firstRun = this.read("sf_disassembly.log");
		assertEquals(Arrays.asList("008000 sei", "008003 lda #$01", "008005 sta $10"), firstRun);

		// A hand-added comment line is put in before the second run, to show that a rerun keeps
		// edits and appends only 008007.
		firstRun.add(0, "; entry");
		this.write("sf_disassembly.log", firstRun.toArray(new String[0]));
		this.write("sf-trace.log", "008000 sei                     A:0000 X:0000 Y:0000",
				"008007 rts                     A:0000 X:0000 Y:0000");
		TraceLogDisassembler.main(new String[] { "trace", "bsnesplus", this.dir(), "sf-trace.log" });
		assertEquals(Arrays.asList("; entry", "008000 sei", "008003 lda #$01", "008005 sta $10",
				"008007 rts"), this.read("sf_disassembly.log"));
		assertEquals(Arrays.asList("008007 rts"), this.read("sf_new_traces.log"));
	}

	@Test
	public void exportCommentsKeepsAddressesAndComments() throws IOException {
		File disassembly = this.write("ff_disassembly.log", "; reset vector",
				"808000  sei ; disable irq", "808001  clc", "", "808002  xce");
		File out = new File(this.folder.getRoot(), "comments.txt");
		// Export drops the instruction text but keeps each address and any line-end comment;
		// comment-only lines and blank lines are copied unchanged.
		TraceLogDisassembler.main(new String[] { "exportcomments", disassembly.getPath(), out.getPath() });
		assertEquals(Arrays.asList("; reset vector", "808000 ; disable irq", "808001", "", "808002"),
				this.read("comments.txt"));
	}

	@Test
	public void importCommentsPutsCommentsIntoDisassembly() throws IOException {
		File comments = this.write("comments.txt", "; reset vector", "808000 ; disable irq",
				"808001", "", "808002");
		this.write("ff_disassembly.log", "808000  sei", "808001  clc", "808002  xce");
		// The trace log name is only used to find ff_disassembly.log; the trace file itself is
		// never written here.
		TraceLogDisassembler.main(new String[] { "importcomments", comments.getPath(), this.dir(),
				"ff-trace.log" });
		assertEquals(Arrays.asList("; reset vector", "808000  sei ; disable irq", "808001  clc", "",
				"808002  xce"), this.read("ff_disassembly.log"));
	}

	@Test
	public void importIdaCommentsPlacesCommentLinesAndLineEndComments() throws IOException {
		// The IDA addresses have eight digits with a leading 00. A comment-only line is placed
		// above its address as " ; text", while a comment after an instruction is appended to that
		// line.
		File listing = this.write("listing.lst", "00808000 ; Reset handler", "00808000 ; runs once",
				"00808000 sei", "00808001 clc ; carry off", "00808002 xce", "00808004 ; load one",
				"00808004 lda #$01");
		this.write("gg_disassembly.log", "808000  sei", "808001  clc", "808002  xce", "808004  lda #$01");
		TraceLogDisassembler.main(new String[] { "importidacomments", listing.getPath(), this.dir(),
				"gg-trace.log" });
		assertEquals(Arrays.asList(" ; Reset handler", " ; runs once", "808000  sei",
				"808001  clc ; carry off", "808002  xce", " ; load one", "808004  lda #$01"),
				this.read("gg_disassembly.log"));
	}

	@Test
	public void callTraceCombinesCallersPerTarget() throws IOException {
		// Entries are grouped by the address before the colon, and the callers are sorted with
		// duplicates kept, so 808000 gets 809000 twice and 80A000 once. The output name adds
		// -combined to the input name.
		File calls = this.write("calls.log", "808000: 80A000", "80B000: 809010", "808000: 809000",
				"808000: 809000");
		TraceLogDisassembler.main(new String[] { "calltrace", calls.getPath() });
		assertEquals(Arrays.asList("808000:[809000, 809000, 80A000]", "80B000:[809010]"),
				this.read("calls-combined.log"));
	}

	@Test
	public void applyCallTraceCommentsWritesCallerCommentsThatReadBack() throws IOException {
		// Callers and names pair up by position. Each target line gets " ; caller (name)" for
		// every caller, and each caller gets a "; name" line above it. The existing "; again"
		// stays, and keys.txt reads back as one empty line.
		File combined = this.write("combined.log", "808000:[809000, 80A000]:[init, loop]",
				"80B000:[809010]:[draw]");
		File disassembly = this.write("ff_disassembly.log", "808000  php", "809000  jsr $8000",
				"809010  jsr $B000", "80A000  jsr $8000 ; again", "80B000  rts");
		File keys = this.write("keys.txt", "808000", "80B000");
		TraceLogDisassembler.main(new String[] { "applycalltracecomments", combined.getPath(),
				disassembly.getPath(), keys.getPath() });
		List<String> expected = Arrays.asList("808000  php ; 809000 (init) 80A000 (loop)", "; init",
				"809000  jsr $8000", "; draw", "809010  jsr $B000", "; loop",
				"80A000  jsr $8000 ; again", "80B000  rts ; 809010 (draw)");
		assertEquals(expected, this.read("ff_disassembly.log"));
		assertEquals(Arrays.asList(""), this.read("keys.txt"));

		// Rerunning trace over an address already present must leave the commented file unchanged.
		this.write("ff-trace.log", "808000: php");
		TraceLogDisassembler.main(new String[] { "trace", "mame", this.dir(), "ff-trace.log" });
		assertEquals(expected, this.read("ff_disassembly.log"));
	}

	@Test
	public void onlySixCharacterHexIsAnAddress() {
		// 0x80A000 is parsed. Five digits, eight digits and a non-hex digit all give null.
		assertEquals(Integer.valueOf(0x80A000), TraceLogDisassembler.getMemLocationFromString("80A000"));
		assertNull(TraceLogDisassembler.getMemLocationFromString("80A00"));
		assertNull(TraceLogDisassembler.getMemLocationFromString("0080A000"));
		assertNull(TraceLogDisassembler.getMemLocationFromString("80G000"));
	}

	private Process start(String... args) throws IOException {
		// The child JVM uses the current java.home and class path, so it runs the same classes as
		// the test.
		List<String> command = new ArrayList<String>(Arrays.asList(
				new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp",
				System.getProperty("java.class.path"), TraceLogDisassembler.class.getName()));
		command.addAll(Arrays.asList(args));
		// Standard error is merged into standard output. Each test reads the stream fully before
		// waitFor, so a full pipe cannot stall the child.
		return new ProcessBuilder(command).redirectErrorStream(true).start();
	}

	@Test
	public void traceWithoutFourArgumentsExitsWithMessage() throws Exception {
		// With only two arguments, the run prints the message and still exits with 0.
		Process process = this.start("trace", "mame");
		String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		assertEquals(0, process.waitFor());
		assertEquals("No trace log provided", output.trim());
	}

	@Test
	public void missingTraceLogFailsTheRun() throws Exception {
		Process process = this.start("trace", "mame", this.dir(), "missing-trace.log");
		// The output is drained even though it is not checked, so that the child can finish.
		process.getInputStream().readAllBytes();
		assertEquals(1, process.waitFor());
	}

	@Test
	public void unknownModeThrows() {
		try {
			// fail is reached only if main returns normally. The unknown mode must instead throw a
			// RuntimeException whose message starts with "Invalid arguments".
			TraceLogDisassembler.main(new String[] { "disassemble" });
			fail("expected an exception");
		} catch (RuntimeException e) {
			assertTrue(e.getMessage().startsWith("Invalid arguments"));
		}
	}
}
