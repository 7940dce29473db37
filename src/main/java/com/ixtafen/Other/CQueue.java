package com.ixtafen.Other;

import java.util.Vector;

/**
 * FIFO of objects: script commands or the battle turn order.
 */
public class CQueue
{
	private Vector m_list;

	public CQueue()
	{
		m_list = new Vector();
	}

	public void push(Object o)
	{
		m_list.addElement(o);
	}

	/**
	 * Removes and returns the head; null when empty.
	 */
	public Object pop()
	{
		if (m_list.size() == 0)
			return null;
		Object o = m_list.elementAt(0);
		m_list.removeElementAt(0);
		return o;
	}

	public Object at(int i)
	{
		return m_list.elementAt(i);
	}

	public void del(int i)
	{
		m_list.removeElementAt(i);
	}

	public void clear()
	{
		m_list.removeAllElements();
	}

	public int size()
	{
		return m_list.size();
	}

	/**
	 * Returns the head and moves it to the tail, so a sprite's script repeats; null when empty.
	 */
	public Object get()
	{
		Object o = pop();
		if (o != null)
			m_list.addElement(o);
		return o;
	}
}
