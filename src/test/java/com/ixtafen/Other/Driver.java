package com.ixtafen.Other;

import java.io.File;

import com.game.Engine.Manager;

/** Runs the game as the host does: Instance.Init on the stand-in Manager, frames and keys. */
class Driver
{
	final Manager m = new Manager();
	final Instance game = new Instance();

	/** Starts the game and runs frames until the game app has taken over from the welcome screen. */
	Driver()
	{
		Manager.m_keyState = 0;
		game.Init(m);
		for(int i = 0;i < 100 && m.getActiveUI() != game.m_GameApp;i++)
			m.frame();
		frames(2);
	}

	CGameApp app()
	{
		return game.m_GameApp;
	}

	void frames(int n)
	{
		for(int i = 0;i < n;i++)
			m.frame();
	}

	/** Presses a key for one frame, releases it and runs one more frame. */
	void press(int code)
	{
		m.keyPressed(code);
		m.frame();
		m.keyReleased(code);
		m.frame();
	}

	/** Touches the point for one frame, lifts the touch and runs two more frames. */
	void tap(int x, int y)
	{
		m.touch(0, x, y);
		m.frame();
		m.touch(1, x, y);
		frames(2);
	}

	/** Deletes the save file, so that every save slot is empty. */
	static void clearSaves()
	{
		new File(System.getProperty("recordstore.dir", "records"), Info.RECORD_NAME + ".rs").delete();
	}
}
