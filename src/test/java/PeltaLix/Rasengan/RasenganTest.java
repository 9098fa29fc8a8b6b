/*
 * Loads the plugin into the Server here and checks what it prints for scripted actions. start
 * writes the optional config.yml and users.yml into a temporary folder, redirects System.out,
 * builds a new Server and enables the plugin. play then runs action lines and returns just their
 * output. A second start in one test reuses the folder, so earlier files stay unless rewritten.
 */
package PeltaLix.Rasengan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.Server;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class RasenganTest {
	/**
	 * State line of an untouched target: full health, no push, no rider.
	 */
	private static final String SPARED = ": health 20.0, velocity 0.0,0.0,0.0, rider none; ";
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private Server server;

	// Writes config.yml and Steve's rasengan_type when given, enables the plug-in, and a permitted Steve joins.
	private void start(String config, int type) throws Exception {
		if (config != null) Files.write(path("config.yml"), config.getBytes());
		// Type 0 writes no users.yml, so Steve joins as new (type 1) unless an earlier start left
		// one.
		if (type != 0) Files.write(path("users.yml"), ("users:\n  Steve:\n    rasengan_type: " + type + "\n").getBytes());
		System.setOut(new PrintStream(this.out));
		this.server = new Server();
		this.server.loadPlugin(this.folder.getRoot());
		play("join Steve 0 0 0", "perm Steve rasengan.doRasengan");
	}

	private Path path(String name) {
		return this.folder.getRoot().toPath().resolve(name);
	}

	private String play(String... lines) throws Exception {
		this.out.reset();
		for (String line : lines) this.server.run(line);
		return this.out.toString();
	}

	@Test
	public void startWritesTheDefaultConfigAndUsesAnExistingOne() throws Exception {
		start(null, 0);
		assertTrue(new String(Files.readAllBytes(path("config.yml"))).contains("RasenganDamage: 10"));
		start("RasenganDamage: 3\n", 0);
		assertTrue(play("spawn zombie z 1 0 0", "click Steve z").contains("z: health 17.0"));
	}

	@Test
	public void joinSavesNewPlayersAtTypeOneAndKeepsKnownTypes() throws Exception {
		start(null, 3);
		play("join Alex 5 0 0");
		assertEquals("users:\n  Alex: {rasengan_type: 1}\n  Steve: {rasengan_type: 3}\n", new String(Files.readAllBytes(path("users.yml"))));
	}

	@Test
	public void typeOneKnocksBackDamagesCostsFoodAndBroadcasts() throws Exception {
		start(null, 0);
		// Type 1 on defaults: the zombie 1.6 blocks off loses 10 health and is pushed 3 along x,
		// and Steve's food drops from 20 to 18.
		assertEquals("<Steve's jutsu> Rasengan !!!\nz: health 10.0, velocity 3.0,0.0,0.0, rider none; Steve: food 18\n", play("spawn zombie z 1.6 0 0", "click Steve z"));
	}

	@Test
	public void typesTwoAndThreeReachFartherAndCostMore() throws Exception {
		start("RasenganDamage: 2\nRasenganFoodDecrease: 2\n", 2);
		assertEquals("<Steve's jutsu> Oodama Rasengan !!!\nz: health 16.0, velocity 6.0,0.0,0.0, rider none; Steve: food 16\n", play("spawn zombie z 2.6 0 0", "click Steve z"));
		// config.yml from the line above stays (damage 2, food 2), so type 3 takes 8 health and 8
		// food, twice what type 2 takes, and reaches 4.6 blocks.
		start(null, 3);
		assertEquals("<Steve's jutsu> Oodama Tarengan !!!\nz: health 12.0, velocity 6.0,0.0,0.0, rider none; Steve: food 12\n", play("spawn zombie z 4.6 0 0", "click Steve z"));
	}

	@Test
	public void cooldownBlocksClicksForItsTicks() throws Exception {
		for (int type = 1; type <= 3; type++) {
			start(null, type);
			String hit = play("spawn zombie z 1 0 0", "click Steve z");
			// (10 << type) - 1 is 19, 39 or 79 ticks, one short of cooldowns of 20, 40 and 80; a
			// blocked click prints only the unchanged state line, which must end the first hit's
			// output.
			assertTrue(hit.endsWith(play("wait " + ((10 << type) - 1), "click Steve z")));
			assertTrue(play("wait 1", "click Steve z").startsWith("<Steve's jutsu>"));
		}
	}

	@Test
	public void withoutPermissionTheRefusalIsShownOncePerCooldown() throws Exception {
		start(null, 0);
		// The refusal shows on the first click only; neither click touches the zombie or Alex's
		// food.
		assertEquals("[to Alex] You don't have the right to use rasengan\nz" + SPARED + "Alex: food 20\nz" + SPARED + "Alex: food 20\n", play("join Alex 0 0 0", "spawn zombie z 1 0 0", "click Alex z", "click Alex z"));
	}

	@Test
	public void aTargetWithIgnoreIsNotHit() throws Exception {
		start("PVP: true\n", 0);
		assertEquals("[to Steve] You can't use rasengan on Alex\nAlex" + SPARED + "Steve: food 20\n", play("join Alex 1 0 0", "perm Alex rasengan.ignore", "click Steve Alex"));
	}

	@Test
	public void pvpDecidesWhetherPlayersAreHit() throws Exception {
		start("PVP: false\n", 0);
		assertEquals("Alex" + SPARED + "Steve: food 20\n", play("join Alex 1 0 0", "click Steve Alex"));
		start("PVP: true\n", 0);
		assertTrue(play("join Alex 1 0 0", "click Steve Alex").contains("velocity 3.0,0.0,0.0"));
	}

	@Test
	public void anyPlayerRidesTheDragon() throws Exception {
		start(null, 0);
		// Alex lacks rasengan.doRasengan and is 9 blocks away, yet still becomes the rider.
		assertTrue(play("join Alex 0 0 0", "spawn dragon d 9 0 0", "click Alex d").contains("rider Alex"));
	}

	@Test
	public void anItemInHandOrATargetOutOfReachGetsNoHit() throws Exception {
		start(null, 0);
		// Item id 267 in hand blocks the hit; with an empty hand, 1.7 blocks is beyond type 1's
		// reach.
		assertEquals("z" + SPARED + "Steve: food 20\nfar" + SPARED + "Steve: food 20\n", play("spawn zombie z 1 0 0", "hold Steve 267", "click Steve z", "hold Steve 0", "spawn zombie far -1.7 0 0", "click Steve far"));
	}

	@Test
	public void foodStaysWithIgnoreFoodDecreaseOrAtTheCostWhileTheHitLands() throws Exception {
		String landed = "z: health 10.0, velocity 3.0,0.0,0.0, rider none; Steve: food 20\n";
		// A cost of 20, equal to Steve's full food, lets the hit land but leaves food at 20.
		start("RasenganDamage: 10\nRasenganFoodDecrease: 20\n", 0);
		assertTrue(play("spawn zombie z 1 0 0", "click Steve z").endsWith(landed));
		start("RasenganDamage: 10\nRasenganFoodDecrease: 2\n", 0);
		assertTrue(play("perm Steve rasengan.ignoreFoodDecrease", "spawn zombie z 1 0 0", "click Steve z").endsWith(landed));
	}

	@Test
	public void theLiftIsCappedAtTwo() throws Exception {
		start(null, 0);
		// Type 1 pushes 3 along the line to the target, so straight up it would be 3; the lift is
		// held at 2.
		assertTrue(play("spawn zombie z 0 1 0", "click Steve z").contains("velocity 0.0,2.0,0.0"));
	}
}
