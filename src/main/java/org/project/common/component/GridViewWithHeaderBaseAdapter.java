package org.project.common.component;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

/**
 * Адаптер для ГридВью с хедером наверху
 *
 */
public abstract class GridViewWithHeaderBaseAdapter extends BaseAdapter {
	private Context context;

	private int numColumns;
	
	private GridItemClickListener clickListener;
	
	/**
	 * Интерфейс для прослушивания кликов по ячейкам таблицы
	 *
	 */
	public interface GridItemClickListener {
		/**
		 * Обработчик кликов по ячейкам
		 * @param v
		 * @param position
		 * @param id
		 */
		public abstract void onGridItemClicked(View v, int position, long id);
	}
	
	/**
	 * Конструктор
	 * @param context
	 */
	public GridViewWithHeaderBaseAdapter(Context context) {
		super();
		this.context = context;
		numColumns = 1;
	}
	
	/**
	 * Создание новой строки таблицы
	 * @param position
	 * @param parent
	 * @param colWidth
	 * @return
	 */
	private LinearLayout createRow(int position, ViewGroup parent, int colWidth) {
		LinearLayout l;
		l = new LinearLayout(context);
		l.setOrientation(LinearLayout.HORIZONTAL);
		for (int i = 0; i < numColumns; i++) {
			int currentItem = (position * numColumns + i);
			View cell;
			// Проверяем, есть ли еще View в списке
			if(currentItem < getItemCount()) {
				cell = getItemView(currentItem, null, parent);
				// Делаем видимым
				cell.setVisibility(View.VISIBLE);
				// Не забудем навесить обработчик шелчка на отрисованный View
				getItemView(currentItem, cell, parent).setOnClickListener(new GridItemClickHandler(this, currentItem));
			} else {
				// Недостающие View делаем невидимыми
				cell = new View(context);
				cell.setVisibility(View.INVISIBLE);
			}
			l.addView(cell);
			ViewGroup.LayoutParams layoutParams = cell.getLayoutParams();
			layoutParams.width = colWidth;
			cell.setLayoutParams(layoutParams);
		}
		return l;
	}
	
	/**
	 * Отрисовка новых значений в строке таблицы
	 * @param position
	 * @param parent
	 * @param row
	 * @param colWidth
	 */
	private void bindRow(int position, ViewGroup parent, LinearLayout row, int colWidth) {
		for (int i = 0; i < numColumns; i++) {
			int currentItem = (position * numColumns + i);
			
			View cell = row.getChildAt(i);
			if (cell == null) {
				cell = new View(context);
				row.addView(cell);
			}
			ViewGroup.LayoutParams layoutParams = cell.getLayoutParams();
			layoutParams.width = colWidth;
			cell.setLayoutParams(layoutParams);
			
			if(currentItem < getItemCount()){
				cell.setVisibility(View.VISIBLE);
				// Заполняем строку
				View v = getItemView(currentItem, cell, parent);
				v.setOnClickListener(new GridItemClickHandler(this, currentItem));
				if (!v.equals(cell)) {
					row.removeViewAt(i);
					row.addView(v, i, layoutParams);
				}
			} else {
				cell.setVisibility(View.INVISIBLE);
			}
		}
	}
	
	/**
	 * Диспетчер кликов
	 * @param view
	 * @param position
	 */
	final void dispatchItemClick(View view, int position) {
		if(clickListener != null){
			clickListener.onGridItemClicked(view, position, getItemId(position));
		}
	}
	
	@Override
	public final int getCount() {
		// Преобразуем количество элементов в количество строк 
		int size = (int)Math.ceil(getItemCount() * 1.0f / getNumColumns());
		return size;
	}
	
	/**
	 * Возвращает количество элементов, поддерживаемых адаптером.
	 * @return Общее количество элементов, используемых адаптером
	 */
	public abstract int getItemCount();

	/**
	 * Перейти на объект view для определенной позиции в наборе данных.
	 * @param position Position of the item within the adapter's data set of the item whose view we want.
	 * @param convertView The old view to reuse, if possible.
	 * @param parent
	 * @return A View corresponding to the data at the specified position.
	 */
	protected abstract View getItemView(int position, View convertView, ViewGroup parent);
	
	/**
	 * Возвращает количество столбцов
	 * @return
	 */
	public final int getNumColumns(){
		return numColumns;
	}
	
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// Ширина колонки берется по ширине родителя или переиспользуемой строки
		int colWidth = 0;
		if (parent != null)
			colWidth = parent.getWidth() / numColumns;
		else if(convertView != null)
			colWidth = convertView.getWidth() / numColumns;
		// Проверка на пустую строку
		LinearLayout row = null;
		if (convertView == null) {
			// Создаем новую строку
			row = createRow(position, parent, colWidth);
		} else {
			row = (LinearLayout) convertView;
			bindRow(position, parent, row, colWidth);
		}
		return row;
	}
	
	/**
	 * @param numColumns the numColumns to set
	 */
	public final void setNumColumns(int numColumns) {
		this.numColumns = numColumns;
		// Update the view
		notifyDataSetChanged();
	}
	
	public final void setOnGridClickListener(GridItemClickListener listener) {
        clickListener = listener;
    }
}
