/*
 * Dense row-major matrix of doubles, zero-filled on creation. set writes element columns × row +
 * column, and getElements returns the live backing array, so changes made through it show in the
 * matrix.
 */
package app.core;

import java.util.Arrays;
import java.util.Locale;

public class Matrix2 {
    private int rows;
    private int columns;
    private double[] elements;
    
    public static Matrix2 create(int rows, int columns) {
        return new Matrix2(rows, columns);
    }

    public Matrix2(int rows, int columns) {
        this.rows = rows;
        this.columns = columns;
        elements = new double[rows * columns];
        for (int i = 0; i < elements.length; ++i) {
            elements[i] = 0.0d;
        }
    }

    public int getRows() {
        return rows;
    }

    public int getColumns() {
        return columns;
    }

    public double[] getElements() {
        return elements;
    }

    /**
     * Copies a flat slice that may cross rows; in a 3-column matrix, getRange(3, 3) is row 1.
     */
    public double[] getRange(int start, int length) {
        return Arrays.copyOfRange(elements, start, start + length);
    }

    public void set(double value, int row, int column) {
        elements[columns * row + column] = value;
    }

    @Override
    public String toString() {
        return String.format(Locale.ENGLISH, "Rows: %d - Columns: %d \r\nElements: %s", getRows(), getColumns(), Arrays.toString(getElements()));
    }
}
