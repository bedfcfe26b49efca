/*
 * Text view that paints a rounded bar under each line of its text. Every line except the last gets
 * a full-width bar. The last line gets a bar sized to its text plus half a line height, centred
 * and capped at the view width.
 */
package com.ralbetec.android.protocolagent.video.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class LineTextView extends AppCompatTextView {
    private Paint paint;

    public LineTextView(Context context) {
        super(context);
        initPaint();
    }

    public LineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public LineTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        // 设置颜色
        paint.setColor(0xFF168DC4);
        // 设置画笔样式
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 每行的高度
        float lineHeight = getHeight() / getLineCount();
        for(int i=0;i<getLineCount();i++){
            float lineWidth = getLayout().getLineWidth(i);
            //最后一行按内容宽度（加半个行高）绘制并水平居中
            if(i==getLineCount()-1){
                // Example: a line width of 200 and a line height of 40 give a bar width of 220. In
                // a 300-wide view, start is then 40, which centres the bar.
                float rectWidth = lineWidth + lineHeight / 2f;
                if(rectWidth>getWidth()){
                    rectWidth = getWidth();
                }
                float start = (getWidth() - rectWidth) / 2f;
                canvas.drawRoundRect(new RectF(start,(i+1)*lineHeight-lineHeight/4f-lineHeight/10f,rectWidth+start,(i+1)*lineHeight-lineHeight/10f),50,50,paint);
            }else{
                float rectWidth = getWidth();
                canvas.drawRoundRect(new RectF(0,(i+1)*lineHeight-lineHeight/4f-lineHeight/10f,rectWidth,(i+1)*lineHeight-lineHeight/10f),50,50,paint);
            }

        }

        // Called last so the text is drawn over the bars.
        super.onDraw(canvas);
    }
}
