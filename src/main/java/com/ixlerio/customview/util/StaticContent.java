/*
 * Keeps one process-wide set of strings behind a single lazily created instance. Each method
 * passes straight through to that set, so every caller that gets the object from getInstance sees
 * and changes the same contents.
 */
package com.ixlerio.customview.util;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class StaticContent
{
	private static StaticContent content = null;
	private final Set mCtlKeySet;
	
	private StaticContent()
	{
		// Collections.synchronizedSet locks on the set for each single call. Walking the
		// iterator() result still needs the caller to hold that lock itself.
		mCtlKeySet = Collections.synchronizedSet(new HashSet());
	}
	
	public static StaticContent getInstance()
	{
		// The instance is built on the first call and returned unchanged after that; nothing sets
		// it back to null.
		if (null == content)
		{
			content = new StaticContent();
		}
		
		return content;
	}
	
	public boolean add(String r)
	{
		return mCtlKeySet.add(r);
	}
	
	public boolean addAll(Collection c)
	{
		return mCtlKeySet.addAll(c);
	}
	
	public void clear()
	{
		mCtlKeySet.clear();
	}
	
	public boolean contains(Object o)
	{
		return mCtlKeySet.contains(o);
	}
	
	public boolean containsAll(Collection c)
	{
		return mCtlKeySet.containsAll(c);
	}
	
	public boolean isEmpty()
	{
		return mCtlKeySet.isEmpty();
	}
	
	public Iterator iterator()
	{
		return mCtlKeySet.iterator();
	}
	
	public boolean remove(Object o)
	{
		return mCtlKeySet.remove(o);
	}
	
	public boolean removeAll(Collection c)
	{
		return mCtlKeySet.removeAll(c);
	}
	
	public boolean retainAll(Collection c)
	{
		return mCtlKeySet.retainAll(c);
	}
	
	public int size()
	{
		return mCtlKeySet.size();
	}
	
	public Object[] toArray()
	{
		return mCtlKeySet.toArray();
	}
	
	public Object[] toArray(Object[] a)
	{
		return mCtlKeySet.toArray(a);
	}
	
}
