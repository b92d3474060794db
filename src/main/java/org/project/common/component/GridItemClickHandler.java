package org.project.common.component;

import android.view.View;

/**
 * Обработчик кликов по ячейкам таблицы
 *
 */
class GridItemClickHandler implements View.OnClickListener{

	final GridViewWithHeaderBaseAdapter adapter;
	
	private int position;
	
	/**
	 * Конструктор
	 * @param adapter
	 * @param position
	 */
	public GridItemClickHandler(GridViewWithHeaderBaseAdapter adapter, int position) {
		super();
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// Диспетчеризация событий
		adapter.dispatchItemClick(v, position);
	}
	
}
