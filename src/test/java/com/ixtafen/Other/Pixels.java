package com.ixtafen.Other;

/** Reads the drawn screen for the drawing tests. */
class Pixels
{
	static int rgb(Driver d, int x, int y)
	{
		return d.m.getScreen().getRGB(x, y) & 0xFFFFFF;
	}

	/** The colour of a placeholder image. */
	static int color(String key)
	{
		return CResource.appendImage(key).m_img.getRGB(0, 0) & 0xFFFFFF;
	}

	static int[] area(Driver d, short[] r)
	{
		return d.m.getScreen().getRGB(r[0], r[1], r[2], r[3], null, 0, r[2]);
	}

	/** Pixels of the text colour in the rectangle. */
	static int ink(Driver d, short[] r)
	{
		int n = 0;
		int[] a = area(d, r);
		for(int i = 0;i < a.length;i++)
			if((a[i] & 0xFFFFFF) == CTool.m_COLOR_C)
				n++;
		return n;
	}

	/** Box box of frame of the animation, on the screen. */
	static short[] box(CAnimation a, int frame, int box)
	{
		short[] r = new short[4];
		CTool.getCollideInfo(a, frame, box, r);
		return r;
	}

	/**
	 * The game on its title with empty save slots (the menu starts on item 0), once the title's
	 * fade-in is over; prompt: with the sound prompt.
	 */
	static Driver title(boolean prompt)
	{
		Driver.clearSaves();
		CTitle.m_choiceSound = prompt;
		Driver d = new Driver();
		d.frames(16);
		return d;
	}

	/** The title, past the press-key screen, on its menu. */
	static Driver menu()
	{
		Driver d = title(false);
		d.press(16);
		return d;
	}

	/**
	 * A new game from the title's menu: event 0 ends in scene 0 on the world stage. The static
	 * sprite lock is as a fresh program has it, whatever box another test left open.
	 */
	static Driver newGame()
	{
		CMySprite.m_cancontrol = true;
		Driver d = menu();
		d.press(16);
		d.frames(40);
		return d;
	}
}
