package com.ixtafen.Other;

import com.game.Engine.Graphics;

/** SMS payment handler (singleton). */
public class CSendMessage
{
	private static CSendMessage m_instance;

	public byte[] m_MessageBoolean;

	public static CSendMessage getInstance()
	{
		if(m_instance == null)
			m_instance = new CSendMessage();
		return m_instance;
	}

	public boolean GetMessageBoolean(int msg)
	{
		return false;
	}

	public void SendMessage(int msg, boolean payonce)
	{
	}

	public boolean keyPressed(int keyCode)
	{
		return false;
	}

	public boolean Process()
	{
		return false;
	}

	public boolean Render(Graphics g)
	{
		return false;
	}

	public void pointerPressed(int x, int y)
	{
	}

	public void release()
	{
	}
}
