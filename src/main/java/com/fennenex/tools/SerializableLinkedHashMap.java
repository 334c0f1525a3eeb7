/*
 * Serializes a LinkedHashMap by writing its entries itself as an array of two-element key/value
 * arrays, and rebuilds the map from that array on read.
 */
package com.fennenex.tools;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class SerializableLinkedHashMap<K,V> extends LinkedHashMap<K,V> implements Serializable
{
	private static final long serialVersionUID = 4969182196745186002L;

	/**
	 * Walks entrySet in the map's iteration order, so slot cont of the array holds the cont-th
	 * entry as an Object[] of {key, value}.
	 */
	private void writeObject(ObjectOutputStream out) throws IOException
    {
    	Object[] arrayEntries=new Object[this.size()];
    	Iterator<Map.Entry<K, V>> iterator=this.entrySet().iterator();
    	int cont=0;
    	while(iterator.hasNext())
    	{
    		Map.Entry<K, V> entry=iterator.next();
    		Object[] entryAux=new Object[2];
    		entryAux[0]=entry.getKey();
    		entryAux[1]=entry.getValue();
    		arrayEntries[cont]=entryAux;
    		
    		cont++;
    	}
    	out.writeObject(arrayEntries); //serializar array
    }
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
    {
    	Object[] arrayEntries=(Object[])in.readObject();
    	for(int i=0,c=arrayEntries.length;i<c;i++)
    	{
    		Object[] entryAux=(Object[])arrayEntries[i];
    		// Entries are put back in array order, which restores the written iteration order; the
    		// casts to K and V are unchecked.
    		this.put((K)entryAux[0], (V)entryAux[1]);
    	}
    }
}
