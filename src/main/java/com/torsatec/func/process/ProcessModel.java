package com.torsatec.func.process;

/**
 * A running process and the memory it uses, in kB.
 */
public class ProcessModel {

	private final String mProcessName;
	private final long mMemory;

	public ProcessModel(String processName, long memory) {
		mProcessName = processName;
		mMemory = memory;
	}

	public long getMemory() {
		return mMemory;
	}
}
