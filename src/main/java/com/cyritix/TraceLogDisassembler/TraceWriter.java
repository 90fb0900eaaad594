/*
 * Callback that writes a whole output file to an opened writer.
 */
package com.cyritix.TraceLogDisassembler;

import java.io.BufferedWriter;
import java.io.IOException;

public interface TraceWriter {

	void writeFile(BufferedWriter bufferedWriter) throws IOException;
	
}
