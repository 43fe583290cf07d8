/*
 * Callback receiving the long-pressed item together with its adapter position.
 */
package in.drarovia.recyclerview.models;

public interface ILongPressListener<T> {

    void onItemLongPress(T t, int position);
}
