package com.ixtafen.Other;

import com.game.Engine.Graphics;
import com.game.Engine.Image;

/**
 * Picture shown by a script (command 116): the image of that key drawn at x, y with anchor1
 * (a number as text), moving towards x2, y2 by up to step pixels on each axis every delay updates
 * and taking anchor2 there. A moving picture with pause holds the script (m_waitcount) until
 * it arrives.
 */
public class CShowImage
{
	public int m_idx;
	private String m_name;
	private Image m_img;
	private int m_x;
	private int m_y;
	private int m_anchor;
	private int m_x2;
	private int m_y2;
	private int m_anchor2;
	private int m_step;
	private int m_delay;
	private int m_count;
	private boolean m_hold;

	public CShowImage(int id, String image, int x, int y, String anchor1, int x2, int y2, String anchor2, boolean pause, int step, int delay)
	{
		m_idx = id;
		m_name = image;
		m_img = CResource.appendImage(image);
		m_x = x;
		m_y = y;
		m_anchor = Integer.parseInt(anchor1);
		m_x2 = x2;
		m_y2 = y2;
		m_anchor2 = Integer.parseInt(anchor2);
		m_step = step;
		m_delay = delay;
		m_hold = pause;
		if(pause)
			Instance.m_instance.m_GameApp.m_waitcount++;
	}

	public void updata()
	{
		if(++m_count < m_delay)
			return;
		m_count = 0;
		m_x += Math.max(-m_step, Math.min(m_step, m_x2 - m_x));
		m_y += Math.max(-m_step, Math.min(m_step, m_y2 - m_y));
		if(m_x == m_x2 && m_y == m_y2)
		{
			m_anchor = m_anchor2;
			letGo();
		}
	}

	private void letGo()
	{
		if(m_hold)
			Instance.m_instance.m_GameApp.m_waitcount--;
		m_hold = false;
	}

	public void paint(Graphics g)
	{
		g.drawImage(m_img, m_x, m_y, m_anchor);
	}

	public void Release()
	{
		letGo();
		CResource.removeImage(m_name);
		m_img = null;
	}
}
