package com.torsatec.common;

import com.torsatec.security.RuntimeCheck;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Process roles: the app's own process is the UI process; only a ":name" suffix marks another. */
public class RuntimeCheckTest {

	@Test
	public void rolesComeFromTheSuffix() {
		RuntimeCheck.Init("com.torsatec.screenlock");
		assertTrue(RuntimeCheck.IsUIProcess());
		assertFalse(RuntimeCheck.IsServiceProcess());

		RuntimeCheck.Init("com.torsatec.screenlock:service");
		assertTrue(RuntimeCheck.IsServiceProcess());
		assertFalse(RuntimeCheck.IsUIProcess());

		RuntimeCheck.Init("com.torsatec.screenlock:crash");
		assertTrue(RuntimeCheck.IsCrashProcess());

		RuntimeCheck.Init("com.torsatec.screenlock:other");
		assertFalse(RuntimeCheck.IsUIProcess() || RuntimeCheck.IsServiceProcess()
				|| RuntimeCheck.IsFloatProcess() || RuntimeCheck.IsCrashProcess());
	}

	@Test
	public void aJvmCommandLineIsTheUiProcess() {
		// /proc/self/cmdline of a JVM: arguments joined by NUL, a class path with colons after the first.
		RuntimeCheck.Init("/usr/lib/jvm/bin/java\0-cp\0a.jar:b.jar\0Main:float");
		assertTrue(RuntimeCheck.IsUIProcess());
		assertFalse(RuntimeCheck.IsFloatProcess());
	}
}
