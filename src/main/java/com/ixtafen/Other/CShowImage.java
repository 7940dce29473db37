package com.ixtafen.Other;

import com.game.Engine.Graphics;

/** Picture shown by a script (command 116). */
public class CShowImage
{
	public int m_idx;

	public CShowImage(int id, String image, int x, int y, String s1, int x2, int y2, String s2, boolean pause, int step, int delay)
	{
	}

	public void updata()
	{
	}

	public void paint(Graphics g)
	{
	}

	public void Release()
	{
	}
}
