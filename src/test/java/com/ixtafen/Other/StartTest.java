package com.ixtafen.Other;

import static org.junit.Assert.assertSame;

import org.junit.Test;

import com.game.Engine.Manager;

public class StartTest
{
	/** Instance.Init shows the welcome screen, whose frames hand over to the game. */
	@Test
	public void welcomeHandsOverToTheGame()
	{
		Manager m = new Manager();
		Instance game = new Instance();
		game.Init(m);
		assertSame(game.m_Welcome, m.getActiveUI());
		for(int i = 0;i < 200 && m.getActiveUI() == game.m_Welcome;i++)
			m.frame();
		assertSame(game.m_GameApp, m.getActiveUI());
		m.frame();
	}
}
