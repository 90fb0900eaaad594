/*
 * Gathers blank lines and comments from a disassembly as it is read line by line and ties them to
 * memory addresses, so a writer can put them back later. Text seen before an address line is held
 * in one builder until the next line that has an address, then stored as that address's leading
 * text. A comment on the address line itself becomes its trailing text. The append methods add
 * more text later.
 */
package com.cyritix.TraceLogDisassembler;

import java.util.HashMap;
import java.util.Map;

public class CommentAndSpacingPreserver {

	private static final String COMMENT = ";";
	private static final String END_LINE = System.getProperty("line.separator");

	/**
	 * Leading text per address: the comment and blank lines read before it, each ending in the
	 * platform line separator.
	 */
	private Map<String, String> nextMemLocationToComments = new HashMap<String, String>();
	/**
	 * Trailing text per address: a space plus everything from the first ';' on that address's own
	 * line.
	 */
	private Map<String, String> memLocationToLineEndComments = new HashMap<String, String>();

	/**
	 * Pending leading text not yet tied to an address; null when nothing is pending.
	 */
	private StringBuilder commentBuilder = null;

	public void storeCommentsOrSpaces(Integer memLocationIntValue,
			String memoryLocation, String readLine) {
		// A blank line is kept as a bare separator so the spacing between blocks is reproduced.
		if (readLine.isEmpty()) {
			this.addToCommentBuilder(END_LINE);
		} else if (readLine.contains(COMMENT)) {
			// store non-memory mapped comments
			if (memLocationIntValue == null) {
				this.addToCommentBuilder(readLine);
				this.addToCommentBuilder(END_LINE);
			} else {
				// store mem location mapped line comments last
				this.memLocationToLineEndComments.put(memoryLocation,
						new StringBuilder(" ").append(
								readLine.substring(readLine.indexOf(COMMENT)))
								.toString());
			}
		}
		// store memory mapped comment lines
		if (memLocationIntValue != null && commentBuilder != null
				&& commentBuilder.length() > 0) {
			// Runs after the branches above, so the address line itself takes all pending text;
			// e.g. '; init' then '' then '808000 lda' stores '; init' plus two separators under
			// 808000, replacing any earlier value.
			nextMemLocationToComments.put(memoryLocation,
					this.commentBuilder.toString());
			// reset comment builder so we aren't potentially carrying over
			// comments
			this.commentBuilder = null;
		}
	}

	private void addToCommentBuilder(String valueToAdd) {
		if (this.commentBuilder == null) {
			this.commentBuilder = new StringBuilder();
		}
		this.commentBuilder.append(valueToAdd);
	}

	public String getAfterMemLocationText(String memoryAddress) {
		return this.memLocationToLineEndComments.get(memoryAddress);
	}

	public String getBeforeMemLocationText(String memoryAddress) {
		return this.nextMemLocationToComments.get(memoryAddress);
	}

	public void appendBeforeMemLocationText(String memoryAddress, String text) {
		String previousComments = this.nextMemLocationToComments.get(memoryAddress);
		this.nextMemLocationToComments.put(memoryAddress, previousComments == null ? text : new StringBuilder(previousComments).append(text).toString());
	}
	
	public void appendAfterMemLocationText(String memoryAddress, String text) {
		String previousComments = this.memLocationToLineEndComments.get(memoryAddress);
		this.memLocationToLineEndComments.put(memoryAddress, previousComments == null ? text : new StringBuilder(previousComments).append(text).toString());
	}
	
}
