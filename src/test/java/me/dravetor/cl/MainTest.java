/*
 * Runs one ordered scenario through the stub console, checking how each printed reply ends; each
 * step relies on the lock state left by earlier ones.
 */
package me.dravetor.cl;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import org.bukkit.Bukkit;
import org.junit.Test;

public class MainTest {

	ByteArrayOutputStream out = new ByteArrayOutputStream();

	/**
	 * Resetting first means only this line's output is checked; the line itself is the failure
	 * message.
	 */
	void expect(String line, String end) throws Exception {
		out.reset();
		Bukkit.console(line);
		assertTrue(line, out.toString().trim().endsWith(end));
	}

	@Test
	public void eachJob() throws Exception {
		System.setOut(new PrintStream(out));
		Bukkit.enable();
		expect("anna /cl", "command!");
		expect("/cl", "Locked chat!");
		expect("anna hi", "locked!");
		expect("bob+cl.bypass hi", "<bob> hi");
		expect("eve+op hi", "<eve> hi");
		expect("eve+op /chatlock", "Unlocked chat!");
		expect("anna hi", "<anna> hi");
		expect("carl+cl.lock /cl abc", "seconds.");
		expect("/cl 2 3", "seconds.");

		expect("/cl 2", "Locked chat!");
		expect("anna hi", "s!)");
		expect("/cl 5", "locked.");
		// Outlasts the timed lock set by /cl 2, so the next chat passes again.
		Thread.sleep(3500);
		expect("anna hi", "<anna> hi");
		expect("/cl 60", "Locked chat!");
		expect("/cl", "Unlocked chat!");
	}
}
