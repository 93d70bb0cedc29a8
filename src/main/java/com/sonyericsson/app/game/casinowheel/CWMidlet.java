package com.sonyericsson.app.game.casinowheel;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.AppSettings;
import unnamed.CasinoCanvas;
import unnamed.Platform;

/**
 * The constructor only fills static fields in Platform and AppSettings, so it must run before
 * startApp builds the canvas that reads them.
 */
public class CWMidlet extends MIDlet {

	/**
	 * Main canvas instance of this application.
	 */
	private CasinoCanvas canvas;
	/**
	 * Flag that indicates whether this midlet has been paused or not.
	 */
	private boolean paused = false;

	/**
	 * Handles startup tasks for this game.
	 * <ol>
	 * 	<li>Extracts the game name from the JAD file.</li>
	 * 	<li>Reads the MIDlet version.</li>
	 * 	<li>Reads the phone model from the platform information.</li>
	 * 	<li>Reads the highscore upload URL from the JAD file.</li>
	 * </ol>
	 */
	public CWMidlet() {
		String gameNameVersion;

		/*
		 * Step 1 to retrieve game name.
		 * Example of MIDlet-Name parameter in JAD file: 'MIDlet-1: This Is Name,
		 * /icon.png, com.company.application.midletname'
		 */
		gameNameVersion = getAppProperty("MIDlet-1");
		// A missing MIDlet-1 attribute falls back to a fixed name; otherwise the text before the
		// first comma is kept, so "This Is Name, /icon.png, ..." gives "This Is Name".
		if (gameNameVersion != null)
			Platform.gameName = Platform.split(gameNameVersion, ",")[0];
		else
			Platform.gameName = "CasinoWheel";

		/*
		 * Step 2 to retrieve version number.
		 */
		Platform.gameVersion = getAppProperty("MIDlet-Version");

		/*
		 * Step 3 to retrieve model number.
		 * The model name follows a 12 character vendor prefix in the part
		 * before the first '/' of microedition.platform.
		 */
		AppSettings.platform = System.getProperty("microedition.platform");
		// A platform string whose first '/' part is shorter than 12 characters makes substring
		// throw; the catch leaves phoneModel as it was.
		try {
			if (AppSettings.platform != null) {
				// Parse the model name from the microedition.platform descriptor.
				Platform.phoneModel = Platform.split(AppSettings.platform, "/")[0];
				// Drops the first 12 characters: a 16 character prefix part yields a 4 character
				// model name.
				Platform.phoneModel = Platform.phoneModel.substring(12);
			}
		} catch (Exception e) {
			// Do nothing here.
		}
		// When no model could be read, use default name
		if (Platform.phoneModel == null)
			Platform.phoneModel = "K700";

		// The JAD UploadURL attribute wins; the fixed address is used only when it is absent.
		AppSettings.uploadUrl = getAppProperty("UploadURL");
		if (AppSettings.uploadUrl == null)
			AppSettings.uploadUrl = "http://wap.example/highscore/index.jsp";
	}

	/**
	 * Application lifecycle event handler.
	 * Creates, initializes and attaches the main canvas instance as current.
	 * Only creates a new game canvas if the application has not been paused.
	 */
	public void startApp() {
		// A resumed midlet keeps its existing canvas and state; only the first start builds one.
		if (!paused) {
			canvas = new CasinoCanvas(this, Display.getDisplay(this));
			canvas.initGame();
			Display.getDisplay(this).setCurrent(canvas);
		}
	}

	/**
	 * Application lifecycle event handler.
	 * Set the paused flag to true to prevent the creation of a new canvas.
	 */
	public void pauseApp() {
		paused = true;
	}

	/**
	 * Application lifecycle event handler.
	 * Perform clean up.
	 * @param unconditional {@inheritDoc}
	 */
	public void destroyApp(boolean unconditional) {
		// destroyApp can run before startApp created the canvas, so a null canvas means there is
		// nothing to save or release.
		if (canvas != null) {
			canvas.saveGame();
			canvas.release();
		}
	}
}
