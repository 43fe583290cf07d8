/*
 * Contract for adapters that can report their currently selected items.
 */
package in.drarovia.recyclerview.models;

import java.util.List;

public interface IMultiSelectionAdapter<T> {

    List<T> getSelectedItems();
}
