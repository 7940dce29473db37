package com.ixtafen.Other;

import org.junit.Test;

public class ExploreTest
{
	@Test
	public void explore() throws Exception
	{
		Driver d = Pixels.menu();
		d.press(16);
		d.frames(40);
		CGameApp app = d.app();
		CSceneManager s = d.game.m_Scene;
		System.out.println("stage " + app.m_stage + " player " + s.m_Player.m_cx + "," + s.m_Player.m_cy + " party " + app.m_playerarray.size());
		for(int i = 0;i < 200 && app.m_stage != 1;i++)
		{
			if(i < 20) { d.m.keyPressed(1); d.frames(1); } else { d.m.keyReleased(1); d.frames(1); }
			if(i % 10 == 0) System.out.println(i + " stage " + app.m_stage + " player " + s.m_Player.m_cx + "," + s.m_Player.m_cy);
		}
		d.frames(30);
		System.out.println("stage " + app.m_stage + " fighters " + d.game.m_Fight.m_fighterQueue.size());
		javax.imageio.ImageIO.write(d.m.getScreen(), "png", new java.io.File("/tmp/explore/b.png"));
	}
}
