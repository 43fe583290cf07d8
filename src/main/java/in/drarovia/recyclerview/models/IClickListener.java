/*
 * Callback receiving the clicked item together with its adapter position.
 */
package in.drarovia.recyclerview.models;

public interface IClickListener<T> {

    void onItemClicked(T t, int position);
}
