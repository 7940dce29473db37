/*
 * Drives the title screen through key presses from `Pixels.title` or `Pixels.menu` and checks the
 * result in screen pixels and in `CTitle`, the sound manager and the flags the menu sets. The
 * menu's `m_CurSel` counts items from 0. Key 16 is OK, key 2 moves down and key 1 moves up.
 */
package com.ixtafen.Other;

import static com.ixtafen.Other.Pixels.*;
import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.Test;

import com.game.Engine.Midlet;
import com.tencent.webnet.WebNetInterface;

public class TitleTest
{
	/** With no logos the title opens on the sound prompt; then the press-key screen and the menu. */
	@Test
	public void soundPromptPressKeyAndMenu()
	{
		Driver d = title(true);
		CTitle t = d.game.m_Title;
		// Box 1 of frame 0 is the sound prompt's highlighted button, which is drawn with title/3.
		short[] on = box(t.m_UIAnime, 0, 1);
		assertEquals(color("title/3"), rgb(d, on[0] + 2, on[1] + 2));
		// Key 64 refuses sound, which mutes it and opens the press-key screen.
		d.press(64);
		assertTrue(d.m.m_sound.getMute());
		assertEquals(color("title/5"), rgb(d, 240, 270));
		// Key 4 also leaves the press-key screen.
		d.press(4);
		short[] p = new short[4];
		CTool.getRefrencePointInfo(t.m_UIAnime, 14, 2, p);
		assertEquals(color("title/2"), rgb(d, p[0] + 5, p[1] + 5));
		d.press(1);
		// Up from item 0 wraps round to item 6, and down from item 6 wraps back to 0, so the menu
		// has seven items.
		assertEquals(6, t.m_CurSel);
		d.press(2);
		assertEquals(0, t.m_CurSel);

		d = title(true);
		// Key 32 accepts sound and starts track 0.
		d.press(32);
		assertFalse(d.m.m_sound.getMute());
		assertEquals(0, d.m.m_sound.m_index);
	}

	@Test
	public void helpAndAboutScrollAndClose()
	{
		Driver d = menu();
		CTitle t = d.game.m_Title;
		d.press(2);
		d.press(2);
		d.press(2);
		// Item 3 opens frame 5, whose box 2 is the close button and box 0 the scrolling text.
		d.press(16);
		short[] close = box(t.m_UIAnime, 5, 2);
		assertEquals(color("title/4"), rgb(d, close[0] + 2, close[1] + 2));
		int[] text = area(d, box(t.m_UIAnime, 5, 0));
		d.press(2);
		assertFalse(Arrays.equals(text, area(d, box(t.m_UIAnime, 5, 0))));
		// Key 64 closes the page and returns to the same item.
		d.press(64);
		assertEquals(3, t.m_CurSel);
		assertFalse(color("title/4") == rgb(d, close[0] + 2, close[1] + 2));
		d.press(2);
		d.press(16);
		assertEquals(color("title/4"), rgb(d, close[0] + 2, close[1] + 2));
		d.press(16);
		// OK on this page closes it.
		assertFalse(color("title/4") == rgb(d, close[0] + 2, close[1] + 2));
	}

	@Test
	public void settingsSetTheMuteFlag()
	{
		Driver d = menu();
		d.press(2);
		d.press(2);
		// Item 2 opens the settings, and after 20 frames the second option sets mute.
		d.press(16);
		d.frames(20);
		d.press(2);
		d.press(16);
		d.frames(2);
		assertTrue(d.m.m_sound.getMute());
	}

	@Test
	public void quitAsksAndTheFirstAnswerExits()
	{
		Midlet.m_exit = false;
		Driver d = menu();
		d.press(1);
		d.press(16);
		d.frames(30);
		d.press(16);
		d.frames(20);
		// The OK after the question only gets past its text, so the program is still running.
		assertFalse(Midlet.m_exit);
		d.press(16);
		d.frames(2);
		assertTrue(Midlet.m_exit);
	}

	@Test
	public void webItemStartsTheWeb()
	{
		WebNetInterface.m_lastWeb = -1;
		Driver d = menu();
		for(int i = 0;i < 5;i++)
			d.press(2);
		d.press(16);
		assertEquals(1, WebNetInterface.m_lastWeb);
	}

	/** Empty slots say so, and choosing one shows a message instead of loading. */
	@Test
	public void loadScreenListsThreeEmptySlots()
	{
		Driver d = menu();
		CTitle t = d.game.m_Title;
		d.press(2);
		// Item 1 opens the load screen, where boxes 0 to 2 of frame 1 list the slots.
		d.press(16);
		for(int i = 0;i < 3;i++)
		{
			assertTrue(CGameApp.getRecoidInfo()[i].endsWith(CTool.m_TextInfo[29]));
			assertTrue(ink(d, box(t.m_UIAnime, 1, i)) > 0);
		}
		// OK on the empty first slot shows a message instead of loading, which leaves the stage at
		// 0.
		d.press(16);
		assertEquals(CTool.m_TextInfo[36], d.app().m_MsgBox.m_saying);
		d.frames(80);
		assertTrue(d.app().m_MsgBox.canControl());
		assertEquals(0, d.app().m_stage);
		d.press(64);
		// Key 64 goes back to the menu on item 1.
		assertEquals(1, t.m_CurSel);
	}
}
