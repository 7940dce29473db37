/*
 * A Framework subclass whose paint and resource hooks do nothing and whose IconViewOperIntro
 * returns the given text unchanged.
 */
package com.ixtafen.Other;

import com.game.Engine.Framework;
import com.game.Engine.Graphics;

public class CMyFrameWork extends Framework implements Info
{
	@Override
	public void paint(Graphics g)
	{
	}

	@Override
	public void CreateResource()
	{
	}

	@Override
	public void ReleaseResource()
	{
	}

	public String IconViewOperIntro(CItem Item, String StrInfo)
	{
		return StrInfo;
	}
	
}
