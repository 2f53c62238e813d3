/*
 * Plain holder of five public fields with defaults; timestamp takes the construction time.
 */
package app.collage.model;

public class Transform {

    public int zOrder = 0;

    public long timestamp = System.currentTimeMillis();

    public float posX = 0;

    public float posY = 0;

    public float size = 10;

}
