/*
 * Part of the host (stubs/): starts the backend stand-in (stubs/server) in a JVM of its own, as
 * a JDK TLS server cannot run inside Robolectric's JVM, and keeps the lines it has printed since
 * it started. Used by the start command's AppHost and by the tests.
 */
package com.evrilor.me.capp.pkg_59923611;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public final class Backend {
	private static Process process;
	private static final List<String> output = new ArrayList<String>();

	private Backend() {
	}

	/** Starts a new backend with the seeded state, stopping the one running before. */
	public static synchronized void start() throws Exception {
		start(new File("stubs/seed.json"));
	}

	public static synchronized void start(File seed) throws Exception {
		stop();
		synchronized (output) {
			output.clear();
		}
		String classpath = System.getProperty("backend.classpath");
		if (classpath == null)
			throw new IllegalStateException("-Dbackend.classpath is not set");
		ProcessBuilder builder = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
				"-Djava.awt.headless=true", "-cp", classpath, "stub.backend.BackendServer",
				seed.getAbsolutePath(), new File("target/stub-certs").getAbsolutePath());
		builder.redirectErrorStream(true);
		final Process started = builder.start();
		final CountDownLatch ready = new CountDownLatch(1);
		final AtomicBoolean up = new AtomicBoolean();
		Thread reader = new Thread(new Runnable() {
			public void run() {
				try (BufferedReader in = new BufferedReader(new InputStreamReader(started.getInputStream()))) {
					String line;
					while ((line = in.readLine()) != null) {
						synchronized (output) {
							output.add(line);
						}
						System.out.println("[backend] " + line);
						if (line.contains("ready")) {
							up.set(true);
							ready.countDown();
						}
					}
				} catch (Exception e) {
					// the process ended
				}
				ready.countDown();
			}
		});
		reader.setDaemon(true);
		reader.start();
		if (!ready.await(60, TimeUnit.SECONDS) || !up.get())
			throw new IllegalStateException("The backend stand-in did not start: " + lines());
		process = started;
		Runtime.getRuntime().addShutdownHook(new Thread(started::destroy));
	}

	public static synchronized void stop() throws InterruptedException {
		if (process != null) {
			process.destroy();
			process.waitFor();
			process = null;
		}
	}

	public static List<String> lines() {
		synchronized (output) {
			return new ArrayList<String>(output);
		}
	}

	/** The codes the backend sent by SMS to this phone (compared by digits), oldest first. */
	public static List<String> smsCodes(String phone) {
		String digits = phone.replaceAll("[^0-9]", "");
		List<String> codes = new ArrayList<String>();
		for (String line : lines())
			if (line.startsWith("SMS to ") && line.substring(7, line.lastIndexOf(':')).replaceAll("[^0-9]", "").equals(digits))
				codes.add(line.substring(line.lastIndexOf(':') + 1).trim());
		return codes;
	}

	/** The last code sent by SMS to this phone, or null. */
	public static String smsCode(String phone) {
		List<String> codes = smsCodes(phone);
		return codes.isEmpty() ? null : codes.get(codes.size() - 1);
	}
}
