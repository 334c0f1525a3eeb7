/*
 * Draws a bracket-like line shape: from mid-height on one edge to the centre, then out to the top
 * and bottom corners of the opposite edge. onSizeChanged builds the two end points, setDirection
 * moves them to the other edge, and onDraw traces one path per point.
 */
package com.fennenex.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

public class CurveView extends View{
	
	private class Point{
		float x,y;
	}

	private ArrayList<Point> lista = new ArrayList<Point>();
	private int w = 0, h = 0;
	private boolean izq = true;
	private Paint paint;
	
	public CurveView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		this.paint = new Paint();
		this.paint.setAntiAlias(true);
		this.paint.setColor(Color.parseColor("#000000"));
		this.paint.setStyle(Paint.Style.STROKE);
		this.paint.setStrokeWidth(2f);
		
		izq = true;
	}
	
	public void setDirection(boolean izquierda){
		this.izq = izquierda;
		// x becomes 0 when izq, else w, which is 0 until the first size change.
		for (Point p : this.lista)
			p.x = (izq)? 0 : w;
		invalidate();
	}

	@Override
	public void onDraw(Canvas canvas) {
		Path pathCircles = new Path();
		Point inicio = new Point();
		// The start sits on the edge opposite the end points.
		inicio.x = (izq)? w : 0;
		inicio.y = h/2;
		
		for(Point p : this.lista)
		{
			Path path = new Path();
			
			// E.g. w 100, h 40, izq true: (100,20) → (50,20) → (50,0) → (0,0) and back to (50,0);
			// the second point does the same toward (0,40).
			path.moveTo((float)inicio.x, (float)h/2);
			path.lineTo((float)w/2, (float)h/2);
			path.lineTo((float)w/2, (float)p.y);
			path.lineTo((float)p.x, (float)p.y);
			path.lineTo((float)w/2, (float)p.y);
			
			if(this.paint != null)
				canvas.drawPath(path, this.paint);

		}
		invalidate();
	}
	
	@Override
	public void onSizeChanged (int w, int h, int oldw, int oldh)
	{
		//Inicializamos las variables globales w y h
		this.w = w;
		this.h = h;

		this.lista.clear();
		for (int i=0; i<=1; i++)
		{
			Point p = new Point();
			p.x = (izq)? 0 : w;
			// The two points sit at y 0 and y h, the top and bottom edges.
			p.y = i*h;
			
			this.lista.add(p);
		}
	}
}
