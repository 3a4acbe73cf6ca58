/*
 * Receives a recording's failure, as message and code, or its finished file and length in seconds.
 */
package com.audio.Record;

public interface GameVoiceListener {
	void onRecordError(String msg, int code);
	void onRecordCompletion(String filePath, int duration);
}
