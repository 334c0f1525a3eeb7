/*
 * Makes an android SparseArray serializable by writing its pairs as an array of two-element {key,
 * value} arrays and appending them back on read. SparseArray is not Serializable itself, so on
 * read its no-arg constructor runs first and these pairs are the only state restored.
 */
package com.fennenex.tools;

import android.util.SparseArray;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class SerializableSparseArray<E> extends SparseArray<E> implements Serializable  
{    
	private static final long serialVersionUID = 824056059663678000L;
	
	public SerializableSparseArray(int capacidadInicial)
	{
		super(capacidadInicial);
	}
	public SerializableSparseArray()
	{
		super();
	}
	
    private void writeObject(ObjectOutputStream out) throws IOException
    {
    	// keyAt and valueAt index pairs in ascending key order, so the array is sorted by key.
    	int sizeSparseArray=size();
    	Object[] arraySparseArray=new Object[sizeSparseArray];
    	for(int i=0;i<sizeSparseArray;i++)
    	{
    		Object[] entryAux=new Object[2];
    		entryAux[0]=keyAt(i);
    		entryAux[1]=valueAt(i);
    		arraySparseArray[i]=entryAux;
    	}
    	out.writeObject(arraySparseArray); //serializar array
    }
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
    {
    	Object[] arraySparseArray=(Object[])in.readObject();
    	for(int i=0,c=arraySparseArray.length;i<c;i++)
    	{
    		Object[] entryAux=(Object[])arraySparseArray[i];
    		// Keys arrive in ascending order, the order append expects; the Integer is unboxed to
    		// the int key.
    		append((Integer)entryAux[0], (E)entryAux[1]);
    	}
    }
}
