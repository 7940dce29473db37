package com.ixtafen.Other;

import com.game.Engine.Manager;

/**
 * The key held now: latched by the engine at press, 0 after release or Clear().
 */
public class CInput
{
	public static int getKeyState()
	{
		return Manager.m_keyState;
	}

	public static void SetKey(int code)
	{
		Manager.m_keyState = code;
	}

	public static void Clear()
	{
		Manager.m_keyState = 0;
	}
}
