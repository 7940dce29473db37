package com.ixtafen.Other;

import com.game.Engine.Graphics;

import java.util.Vector;

/** In-game menu UI owned by CGameApp. */
public class S_CUI
{
	public Vector m_shopInfo;
	public CIconView m_ShopView;
	public CIconView m_UseProView;
	public short m_IsUseProSucceedTag;
	public CAnimation m_UIAnime;

	/**
	 * m_UIAnime is animation 900: frames 0 (with a portrait) and 1 are the message box.
	 */
	public S_CUI(CGameApp app)
	{
		m_UIAnime = new CAnimation();
		m_UIAnime.CreateAnime("900");
	}

	public void setUIState(int state)
	{
	}

	public void start()
	{
	}

	public boolean canControl()
	{
		return true;
	}

	public void updata()
	{
	}

	public void paint(Graphics g)
	{
	}

	public void pointerPressed(int x, int y)
	{
	}

	public void resetMenuBar()
	{
	}

	public void updateBag(int a, boolean b)
	{
	}

	public void release()
	{
	}
}
