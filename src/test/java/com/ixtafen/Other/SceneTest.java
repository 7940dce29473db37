package com.ixtafen.Other;

import static com.ixtafen.Other.Pixels.*;
import static org.junit.Assert.*;

import org.junit.Test;

/** The world: a new game enters scene 0 (data: tools/MakeData.java scenes()). */
public class SceneTest
{
	Driver d;
	CSceneManager s;
	CMySprite p;

	/** The title's first item runs event 0, which ends in scene 0 on the world stage. */
	void newGame()
	{
		d = Pixels.newGame();
		s = d.game.m_Scene;
		p = s.m_Player;
	}

	void hold(int key, int frames)
	{
		d.m.keyPressed(key);
		d.frames(frames);
		d.m.keyReleased(key);
		d.frames(1);
	}

	/** Runs script commands (arguments split by ';') and then frames. */
	void run(int frames, String... cmds)
	{
		for(int i = 0;i < cmds.length;i++)
			d.app().AddCommand(cmds[i].split(";"), false);
		d.frames(frames);
	}

	@Test
	public void newGameShowsTheWorld()
	{
		newGame();
		assertSame(s, d.app().m_CurUI);
		assertEquals(0, s.m_SceneIndex);
		assertEquals(120, p.m_cx);
		assertEquals(120, p.m_cy);
		assertEquals(2, p.getTurn());
		assertEquals(color("map/0"), rgb(d, 300, 20));
		assertEquals(color("sprite/100"), rgb(d, 130, 110));
		assertEquals(color("sprite/110"), rgb(d, 50, 50));
		assertEquals(0, rgb(d, 250, 100));              // the wall has no tile
	}

	@Test
	public void arrowsWalkHeightsBlockViewScrolls()
	{
		newGame();
		hold(8, 10);
		assertEquals(160, p.m_cx);                      // 4 px a frame
		hold(8, 30);
		assertEquals(216, p.m_cx);                      // the wall (height 3) at x 240
		assertEquals(0, s.m_Map.m_ViewProtX);
		hold(2, 24);                                   // below the wall
		hold(8, 60);
		assertEquals(456, p.m_cx);
		assertEquals(p.m_cx + 12 - 240, s.m_Map.m_ViewProtX);
	}

	@Test
	public void talkingRunsTheActionWithPortraitAndChoice()
	{
		newGame();
		hold(8, 14);                                   // onto the elder (sprite 1)
		assertEquals(1, p.m_oldNpcIdx);
		assertEquals(1, s.ByIndexGetRole(1).m_face.m_CurrentAction);   // the bubble by the hero
		d.press(16);
		d.frames(8);
		assertFalse(d.app().m_MsgBox.canControl());
		assertEquals(color("sprite/6"), rgb(d, 30, 230));
		d.press(16);                                   // the whole text
		d.frames(8);
		d.press(16);                                   // closed: the choice
		d.frames(8);
		d.press(2);
		d.press(16);
		d.frames(2);
		assertEquals(2, d.app().m_Mem[0]);             // answer 1, + 1 by the script
	}

	@Test
	public void regionRunsWhenSteppedOn()
	{
		newGame();
		hold(2, 30);
		assertEquals(180, p.m_cy);                      // centre on the region: stopped by its text
		assertFalse(d.app().m_MsgBox.canControl());
		d.press(16);
		d.frames(8);
		d.press(16);
		d.frames(2);
		assertEquals(1, d.app().m_Mem[1]);
		assertEquals(0, s.m_CollideVec.size());
	}

	@Test
	public void moversWanderWalkScriptsAndKeepOffThePlayer()
	{
		newGame();
		CMySprite auto = s.ByIndexGetRole(2), serial = s.ByIndexGetRole(3);
		run(0, "`83;0;336;384;2");
		int moved = 0, maxX = 0;
		for(int i = 0;i < 60;i++)
		{
			d.frames(1);
			maxX = Math.max(maxX, serial.m_cx);
		}
		assertEquals(312, maxX);                        // stops beside the player
		run(0, "`83;0;120;120;2");
		maxX = 0;
		for(int i = 0;i < 400;i++)
		{
			d.frames(1);
			assertTrue(Math.abs(auto.m_cx - 360) <= 48 && Math.abs(auto.m_cy - 240) <= 48);
			if(auto.m_cx != 360 || auto.m_cy != 240)
				moved++;
			maxX = Math.max(maxX, serial.m_cx);
		}
		assertTrue(moved > 0);
		assertEquals(336, maxX);                        // two tiles right of 288, then back
	}

	/**
	 * Command 90 walks a sprite to a point: straight up, up and right, then straight right. A
	 * script of turns alone runs once a frame.
	 */
	@Test(timeout = 20000)
	public void moveToAPointReachesIt()
	{
		newGame();
		run(1, "`3;7;432;288;1;哨兵;2;1;103;serial");
		CMySprite m = s.ByIndexGetRole(7);
		assertNotNull(m);                               // made with its start state 1
		int[][] to = {{432, 192}, {456, 96}, {552, 96}};
		for(int i = 0;i < to.length;i++)
		{
			run(40, "`62;7;`90," + to[i][0] + "," + to[i][1] + ",0/`61");
			assertEquals(to[i][0], m.m_cx);
			assertEquals(to[i][1], m.m_cy);
		}
		run(2, "`62;7;`55,3;0");
		assertEquals(3, m.getTurn());
	}

	@Test
	public void sceneCommandsActOnTheScene()
	{
		newGame();
		run(1, "`3;9;264;48;1;商人;2;0;101;still", "`64;9;`1,`13 [ 3 ] = 5", "`3;8;264;96;2;强盗;2;0;102;still");
		CMySprite n = s.ByIndexGetRole(9), m = s.ByIndexGetRole(8), npc = s.ByIndexGetRole(1);
		assertEquals(264, n.m_cx);
		assertTrue(s.m_NpcVec.contains(n) && !s.m_NpcVec.contains(m));
		assertEquals("`1", ((String[])n.m_action[0])[0]);
		run(1, "`20;9", "`68;1");
		assertNull(s.ByIndexGetRole(9));
		assertFalse(s.m_NpcVec.contains(n));
		assertFalse(m.m_visible || m.m_bControl);
		run(1, "`68;0", "`10;0;1", "`21;1;0", "`32;2;still", "`35;1;0", "`36;0", "`45;2;12;3;3", "`79;0;0;4;2", "`89;1;4;1");
		assertTrue(m.m_visible && p.m_bFly && !npc.m_visible && npc.m_face != null);
		assertSame(CResource.getControl("still"), s.ByIndexGetRole(2).getControl());
		assertEquals(0, s.m_CollideVec.size());
		assertEquals(3, s.m_Map.getCollide(12, 3, false));
		assertEquals(2, s.ByIndexGetRole(4).m_TaskState);
		assertEquals(4, npc.m_animation.m_CurrentAction);
		run(3, "`10;0;0", "`21;1;1", "`35;1;-1", "`105;1;102", "`86;7;2;0;0;48;48;`1,`13 [ 4 ] = 9", "`85;5");
		assertTrue(!p.m_bFly && npc.m_visible && npc.m_face == null);
		assertEquals("102", npc.m_animation.m_AnimeName);
		assertFalse(((Collide)s.m_CollideVec.elementAt(0)).m_Cantrigger);
		run(40, "`5;0");
		assertFalse(s.m_ShowScene);
		assertEquals(0, rgb(d, 300, 20));
		run(40, "`5;1", "`113;0;0;255;1");
		assertTrue(s.m_ShowScene && !p.m_visible);
		assertEquals(0xFF, s.m_HideMapColor);
		run(1, "`113");
		assertTrue(p.m_visible && s.m_HideMapColor == -1);

		CMySprite serial = s.ByIndexGetRole(3);
		run(20, "`62;3;`51,24/`61;0");
		assertTrue(serial.m_over && serial.m_cx % 24 == 0);
		run(8, "`80;0");
		assertEquals(96, p.m_cy);
		run(2, "`106;103;48");
		assertNotSame(p, s.m_Player);
		assertSame(s.m_Player, s.m_CenterRole);
		assertEquals(96, s.m_Player.m_cy);
		assertTrue(s.m_SpriteManager.contains(s.m_Player) && !s.m_SpriteManager.contains(p));
		p = s.m_Player;

		run(1, "`83;0;456;240;2");
		assertEquals(228, s.m_Map.m_ViewProtX);
		run(2, "`34;0;0;2", "`1;`13 [ 3 ] = 7");      // pans 6 px a frame; the script waits
		assertTrue(s.m_lockToPostion);
		assertEquals(0, d.app().m_Mem[3]);
		d.frames(40);
		assertEquals(0, s.m_Map.m_ViewProtX);
		assertEquals(7, d.app().m_Mem[3]);
		hold(4, 4);
		assertEquals(456, p.m_cx);                      // locked: no walking
		run(2, "`33;0");
		assertFalse(s.m_lockToPostion);
		assertEquals(228, s.m_Map.m_ViewProtX);
	}

	@Test
	public void regionTypes()
	{
		newGame();
		run(1, "`86;1;0;48;48;48;48;`0", "`86;2;1;48;144;48;48;`0", "`86;3;2;48;240;48;48;`0");
		int[][] at = {{60, 48, 1}, {76, 48, -1}, {90, 144, 2}, {96, 144, -1}, {80, 240, 3}, {86, 240, -1}};
		for(int i = 0;i < at.length;i++)
		{
			p.m_CollideIndex = -1;
			boolean hit = s.CheckEventRegion(p, at[i][0], at[i][1]) != null;
			assertEquals(at[i][2] != -1, hit);
			assertEquals(at[i][2], p.m_CollideIndex);
		}
		run(1, "`85;2");
		assertNull(s.CheckEventRegion(p, 60, 48));
		run(1, "`36;1", "`85");
		assertNull(s.CheckEventRegion(p, 60, 48));
		assertNotNull(s.CheckEventRegion(p, 90, 144));
	}

	@Test
	public void heightsBlockAndFlyingPassesOver()
	{
		newGame();
		run(1, "`83;0;120;216;2");
		hold(2, 6);
		assertEquals(240, p.m_cy);                      // height 0 to 1 passes
		run(1, "`83;0;216;120;1");
		hold(8, 6);
		assertEquals(216, p.m_cx);                      // 0 to 3 blocks
		run(1, "`10;0;1");
		hold(8, 12);
		assertEquals(264, p.m_cx);                      // flying passes over
		run(1, "`83;0;504;312;1", "`10;0;0");
		assertTrue(p.m_bFly);                           // no landing on water (255)
		run(1, "`83;0;552;312;1", "`10;0;0");
		assertFalse(p.m_bFly);
		hold(4, 6);
		assertEquals(552, p.m_cx);                      // nor walking into it
	}

	/** The map's colour at a screen point, after a frame drawn by render. */
	static int mapRgb(CMap map, int x, int y)
	{
		com.game.Engine.Image img = com.game.Engine.Image.createImage(480, 320);
		map.Render(img.getGraphics());
		return img.m_img.getRGB(x, y) & 0xFFFFFF;
	}

	/**
	 * The map of test resource small/map (10 x 5 tiles, centred: at 120, 100; no lower tiles, upper
	 * tile 200 at column 2, row 2) on sheet "0", then scene 0's map on its own sheet.
	 */
	@Test
	public void mapsLoadDrawAndChangeTheirTiles()
	{
		Pixels.title(false);                            // the image index is read
		CMap map = new CMap();
		map.ReLoadMap("0", "/small/map/0.bin");
		map.RectifyView(0, 0);
		map.Reflush();
		int sheet0 = color("0");
		assertEquals(sheet0, mapRgb(map, 180, 160));    // upper tiles past 127 draw
		map.ChangeMapInfo(0, 4, 1, 1, 0);
		assertEquals(sheet0, mapRgb(map, 228, 136));    // drawn at the centred cell
		assertEquals(0, mapRgb(map, 108, 36));

		map.ReLoadMap("map/0", "/map/0.bin");
		map.RectifyView(0, 0);
		map.Reflush();
		assertEquals(30, map.m_MapCol);
		assertEquals(color("map/0"), mapRgb(map, 12, 132));
		map.ChangeMapInfo(0, 21, 5, 0, 0);               // one column past the buffer
		assertEquals(color("map/0"), mapRgb(map, 12, 132));
	}

	@Test
	public void viewClampsAtTheMapEdges()
	{
		newGame();
		int[][] at = {{0, 0, 0, 0}, {696, 456, 240, 160}, {360, 240, 132, 92}};
		for(int i = 0;i < at.length;i++)
		{
			run(1, "`83;0;" + at[i][0] + ";" + at[i][1] + ";2");
			assertEquals(at[i][2], s.m_Map.m_ViewProtX);
			assertEquals(at[i][3], s.m_Map.m_ViewProtY);
		}
	}
}
