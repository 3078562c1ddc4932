package org.welrera.mia.shop;

import game.engine.core.gfx.GameCanvas;
import game.engine.core.ui.Group;
import org.welrera.mia.model.MapActor;
import org.welrera.mia.screen.map.MapScene;
import org.welrera.mia.widget.Backdrop;
import org.welrera.mia.widget.PopupPage;

// Formation panel showing the hero on the map; slotPositions holds eight screen positions
public final class FormationPage extends PopupPage {
	public static final int[][] slotPositions = new int[][]{
		{59, 104}, {145, 104}, {184, 104}, {86, 104},
		{117, 104}, {207, 104}, {145, 138}, {125, 138}
	};
	
	private Group screen;
	private MapActor hero;
	private MapScene panel;
	
	public FormationPage(MapActor hero) {
		setSize(GameCanvas.getInstance().getWidth(), GameCanvas.getInstance().getHeight());
		this.hero = hero;
		setSoftKeys(null, "back");
	}
	
	public final void onAttach(Group parent) {
		super.onAttach(parent);
		add(screen = new Group(0, 0, getWidth(), getHeight()));
		screen.add(new Backdrop(0, 0, screen.getWidth(), screen.getHeight()));
		// Inset 5 pixels on every side of the full-screen container.
		screen.add(panel = new MapScene(null, hero, 5, 5, getWidth() - 10, getHeight() - 10));
	}
	
	/**
	 * Type 1 code 524288 closes the page. Type 2 direction codes, two per direction, scroll the
	 * panel. panel is null before onAttach. Every key still goes on to super.handleKey.
	 */
	public final boolean handleKey(int type, int code) {
		switch(type) {
			case 1: {
				switch(code) {
					case 524288: {
						close();
						break;
					}
				}
				break;
			}
			
			case 2: {
				switch(code) {
					case 1: case 2048: {
						if(panel != null) {
							panel.scrollUp();
						}
						break;
					}
					
					case 2: case 131072: {
						if(panel != null) {
							panel.scrollDown();
						}
						break;
					}
					
					case 4: case 8192: {
						if(panel != null) {
							panel.scrollLeft();
						}
						break;
					}
					
					case 8: case 32768: {
						if(panel != null) {
							panel.scrollRight();
						}
						break;
					}
				}
				break;
			}
		}
		return super.handleKey(type, code);
	}
}
