/*
 * Drives the message box through script commands on the title screen and checks what it draws and
 * when it hands control back. Each test starts from `Pixels.title`, queues one command with
 * `AddCommand`, advances frames, and then reads screen pixels or `m_MsgBox.canControl()`. Key 16
 * is OK and key 2 moves the cursor down.
 */
package com.ixtafen.Other;

import static com.ixtafen.Other.Pixels.*;
import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.Test;

public class MessageBoxTest
{
	/** Four lines: three make a page. */
	static final String TEXT = "第一行字\\n第二行字\\n第三行字\\n第四行字";

	@Test
	public void typedTextPagedWith16()
	{
		Driver d = title(false);
		CGameApp app = d.app();
		// Collision box 0 of the UI animation's frame 1 is the rectangle where the box's text is
		// drawn.
		short[] text = box(app.m_UI.m_UIAnime, 1, 0);
		app.AddCommand(new String[]{"`0", "-1", TEXT}, false);
		// The text types in over several frames, so more ink after six more frames shows it is
		// still growing.
		d.frames(10);
		int typed = ink(d, text);
		d.frames(6);
		assertTrue(ink(d, text) > typed);
		// The first OK only finishes typing the page; the next OK turns to the page holding the
		// fourth line, and the one after that finishes typing it.
		d.press(16);
		d.frames(8);
		int[] page = area(d, text);
		d.press(16);
		d.press(16);
		d.frames(8);
		assertFalse(Arrays.equals(page, area(d, text)));
		// The box keeps control while its last page is up.
		assertFalse(app.m_MsgBox.canControl());
		d.press(16);
		// The closing OK hands control back at once, with no frames in between.
		assertTrue(app.m_MsgBox.canControl());
	}

	@Test
	public void centredInfoTextClosesItself()
	{
		Driver d = title(false);
		d.app().AddCommand(new String[]{"`73", "存档成功"}, false);
		d.frames(20);
		assertFalse(d.app().m_MsgBox.canControl());
		// On the 480 x 320 screen this rectangle spans x 190 to 290 and y 150 to 170, so its
		// centre is the screen's centre at 240, 160.
		assertTrue(ink(d, new short[]{190, 150, 100, 20}) > 0);
		d.frames(CTool.m_InfoDelay);
		assertTrue(d.app().m_MsgBox.canControl());
	}

	/** Head 6: the face's frame 0 at point 1 of the box's frame 0. */
	@Test
	public void portrait()
	{
		Driver d = title(false);
		d.app().AddCommand(new String[]{"`0", "6", "你好"}, false);
		d.frames(10);
		short[] p = new short[4];
		CTool.getRefrencePointInfo(d.app().m_UI.m_UIAnime, 0, 1, p);
		// The point 50 px right of and 50 px above the box's reference point falls inside the
		// face.
		assertEquals(color("sprite/6"), rgb(d, p[0] + 50, p[1] - 50));
	}

	@Test
	public void choiceAnswerLandsInResult()
	{
		Driver d = title(false);
		// The answers are split at '|' into three choices.
		d.app().AddCommand(new String[]{"`91", "-1", "去哪里？", "东|南|西"}, false);
		d.frames(20);
		// The first OK closes the question's text, and only then does the choice appear.
		d.press(16);
		d.frames(20);
		d.press(2);
		d.press(2);
		d.press(16);
		d.frames(2);
		// Two presses of down from the first answer choose the third, which counts from 0 and so
		// gives 2.
		assertEquals(2, d.app().m_Result);
	}

	/** A scene change shows the loading screen: tip, progress and bar, then the game again. */
	@Test
	public void loadingScreenBetweenStages()
	{
		Driver d = title(false);
		d.app().AddCommand(new String[]{"`6", "0", "0", "0", "0"}, false);
		d.frames(17);
		// Animation "905" lays out the loading screen: box 0 holds the tip, box 1 the percentage
		// and box 2 the bar.
		CAnimation a = new CAnimation();
		a.CreateAnime("905");
		assertTrue(ink(d, box(a, 0, 0)) > 0);
		short[] bar = box(a, 0, 2);
		int[] percent = area(d, box(a, 0, 1));
		assertEquals(color("system/25"), rgb(d, bar[0] + 1, bar[1] + 6));
		// The bar fills from its left end, so 100 px in it is not yet drawn.
		assertFalse(color("system/25") == rgb(d, bar[0] + 100, bar[1] + 6));
		d.frames(12);
		assertEquals(color("system/25"), rgb(d, bar[0] + 100, bar[1] + 6));
		assertFalse(Arrays.equals(percent, area(d, box(a, 0, 1))));
		assertFalse(color("title/5") == rgb(d, 240, 270));
		d.frames(8);
		assertEquals(color("title/5"), rgb(d, 240, 270));
	}
}
