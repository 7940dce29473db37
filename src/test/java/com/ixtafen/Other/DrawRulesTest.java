package com.ixtafen.Other;

import static org.junit.Assert.*;

import org.junit.Test;


public class DrawRulesTest
{
	/** Animation 19: sequence 0 shows frames 0, 1, 2 for 2 updates each. */
	@Test
	public void sequenceTimingAndLoops()
	{
		CAnimation a = new CAnimation();
		a.CreateAnime("19");
		assertFalse(a.SetAnimation(2));
		assertTrue(a.SetAnimation(0));
		a.setLoop(1);
		int[] seen = new int[8];
		for(int i = 0;i < seen.length;i++)
		{
			seen[i] = a.getSequenceFrame();
			a.Update(true);
		}
		assertArrayEquals(new int[]{0, 0, 1, 1, 2, 2, 2, 2}, seen);
		assertTrue(a.m_IsStop);
		a.ReSet();
		assertFalse(a.m_IsStop);
		a.setLoop(2);
		for(int i = 0;i < 6;i++)
			a.Update(true);
		assertEquals(0, a.getSequenceFrame());
		assertFalse(a.m_IsStop);
		for(int i = 0;i < 6;i++)
			a.Update(true);
		assertTrue(a.m_IsStop);
		a.setLoop(-1);
		for(int i = 0;i < 60;i++)
			a.Update(true);
		assertFalse(a.m_IsStop);
		assertEquals(3, a.getSequenceLength(0));
		assertEquals(2, a.getFrameDelay(0, 1));
	}

	/** Title frame 0's box 1 is -100,0 80x28 from the origin; frame 14's point 6 is item 2's highlight. */
	@Test
	public void collideAndPointLookups()
	{
		CAnimation a = new CAnimation();
		a.CreateAnime("902");
		short[] r = new short[4];
		CTool.getCollideInfo(a, 0, 1, r);
		assertArrayEquals(new short[]{140, 160, 80, 28}, r);
		CTool.getCollideInfo(a, 0, 1, r, false);
		assertArrayEquals(new short[]{-100, 0, 80, 28}, r);
		CTool.getRefrencePointInfo(a, 14, 6, r);
		assertEquals(240, r[0]);
		assertEquals(141, r[1]);
		assertEquals(2, a.getFrameRefrencePointType(14, 6));
		assertEquals(1, CTool.checkInRect(a, 150, 170, 0, new byte[]{2, 1}));
		assertEquals(-1, CTool.checkInRect(a, 5, 5, 0, new byte[]{0, 1, 2}));
		assertEquals(9, a.getFrameCollisionCount(1));
		assertEquals(3, a.getCollidesType(1, 6));
	}

	/** Lines wrap before the character that would pass the width; escapes take no room but icons do. */
	@Test
	public void textWrappingWidths()
	{
		int w = CTool.charWidthEX('中');
		CIntStack s = CTool.calculateWidth("中中中中中", w * 2 + 1);
		assertEquals(3, s.size());
		assertEquals(2 * w, s.at(0));
		assertEquals(w, s.at(2));
		s = CTool.calculateWidth("中\\n中中|中", 100 * w);
		assertEquals(3, s.size());
		assertEquals(2 * w, s.at(1));
		assertEquals(w, CTool.getStringWidth("\\f\\1中\\g"));
		assertEquals(26 + 21 + w, CTool.getStringWidth("\\d\\e\\c中"));
	}

	/** An effect made with stop holds the script until it is over. */
	@Test
	public void stopEffectHoldsTheScript()
	{
		Driver d = Pixels.title(false);
		d.app().AddCommand(new String[][]{{"`9", "7", "0", "1", "1"}, {"`73", "好"}}, false);
		d.frames(8);
		assertTrue(d.app().m_MsgBox.canControl());
		d.frames(12);
		assertFalse(d.app().m_MsgBox.canControl());
	}
}
