package com.ixtafen.Other;

import com.game.Engine.Graphics;

/** Screen effect: fades, flashes and battle effects. */
public class CEffect
{
	public int m_index;
	public int m_type;
	public boolean m_IsPause;
	public boolean m_IsOver;
	public boolean m_cover;
	public byte m_stage;
	public byte m_alphalevel;

	public CEffect(byte stage, int id, int type, boolean cover, boolean stop, int color1, int color2)
	{
	}

	public void updata()
	{
	}

	public void Render(Graphics g)
	{
	}

	public void resume()
	{
	}

	public void Release()
	{
	}
}
