package com.ixtafen.Other;

/**
 * Profession record.
 */
public class CProperty
{
	public String m_Name;
}
