/*
 * Callback that receives each line of a file, in file order.
 */
package com.cyritix.TraceLogDisassembler;

public interface TraceReader {

	void handleTraceLine(String readLine);
	
}
