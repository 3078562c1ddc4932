/*
 * Shows an NPC scene, then a menu of that NPC's options, and routes the chosen option to a shop,
 * purchase, skill or transfer screen. onAttach shows the NPC widget with the quote for the stored
 * index. A confirm key finishes a waiting widget and sets awaitingTalk, and openDialog then closes
 * this page and shows an OptionMenu sized to the option list. handleOption dispatches by comparing
 * the chosen string with the literals stored in npcOptions, so a label changed in one place must
 * change in the other.
 */
package org.welrera.mia.shop;

import game.engine.core.gfx.Fonts;
import game.engine.core.gfx.GameCanvas;
import game.engine.core.ui.Group;
import game.engine.core.util.RandomUtil;
import org.welrera.mia.ExitScene;
import org.welrera.mia.GameConfig;
import org.welrera.mia.SquareTransition;
import org.welrera.mia.data.CareerData;
import org.welrera.mia.model.GameText;
import org.welrera.mia.game.PlayerData;
import org.welrera.mia.screen.MessageBox;
import org.welrera.mia.screen.NpcDialog;

// NPC dialog page - shows NPC interaction with talk/close options
public final class NpcPage extends OverlayPage {
	/**
	 * Indexed by NPC index, like npcQuotes. Row 6 is null here and is filled by the static block,
	 * and rows 2 and 7 hold the same options.
	 */
	private static String[][] npcOptions = new String[][]{
		new String[]{"dialogue", "leaving"},
		new String[]{"Open warehouse assault", "leaving"},
		new String[]{"Mua b\u00E1n trang b\u1ECB", "Learning skills", "Transfer function", "leaving"},
		new String[]{"Next pink crystalline material", "Supplies to make love", "leaving"},
		new String[]{"C\u00e1 \u0111\u1ed9 trang b\u1ecb", "Buying treasures", "Gi\u00e1m \u0111\u1ecbnh trang b\u1ecb", "leaving"},
		new String[]{"Ra h\u00e0ng", "leaving"},
		null,
		new String[]{"Mua b\u00E1n trang b\u1ecb", "Learning skills", "Transfer function", "leaving"}
	};
	private static String[] npcQuotes;

	static {
		// The third entry, which handleOption routes to StrengthenShop, is added to row 6 only
		// when GameConfig enables it. Both variants end with leaving.
		if(GameConfig.hasSuperEnhance()) {
			npcOptions[6] = new String[]{"C\u01b0\u1eddng ho\u00e1 trang b\u1ecb", "High intensity levels of flowers", "C\u01b0\u1eddng ho\u00e1 si\u00eau c\u1ea5p", "leaving"};
		} else {
			npcOptions[6] = new String[]{"C\u01b0\u1eddng ho\u00e1 trang b\u1ecb", "High intensity levels of flowers", "leaving"};
		}

		// One quote per NPC index. onAttach reads npcQuotes[npcIndex], so an index outside 0 to 7
		// throws ArrayIndexOutOfBoundsException here as well as in npcOptions.
		npcQuotes = new String[]{
			"L\u00E3o n\u1EA1p...... Kh\u1EE5 kh\u1EE5, b\u1ED5n to\u1EA1 h\u00F4m nay t\u00E2m t\u00ECnh ko t\u1ED1t......",
			"Mieo!!H\u00F4m nay th\u1EDDi ti\u1EBFt ko t\u1EC7..",
			"Ng\u01B0\u1EDDi ki\u1EBFm h\u1EE3p nh\u00E2n coi l\u00E0 c\u00E1i g\u00EC, cao th\u00E2m nh\u1EA5t \u1EDF v\u00F5 ngh\u1EC7 ch\u00EDnh l\u00E0 Thi\u00EAn Nh\u00E2n H\u1EE3p Nh\u1EA5t.",
			"H\u00F4m nay ngh\u1EC9 ng\u01A1i th\u1EBF n\u00E0o.",
			"Ngh\u0129...... Mu\u1ED1n \u0111\u00E1nh cu\u1ED9c tho\u00E1ng c\u00E1i v\u1EADn kh\u00ED......",
			"M\u1EDF r\u1ED9ng \u0111\u1EA1i d\u01B0\u01A1ng trong gi\u1EA5c m\u01A1 c\u1EE7a m\u1ED9t nam t\u1EED h\u00E1n!",
			"Oh? V\u1ECB anh h\u00F9ng n\u00E0y, v\u0169 kh\u00ED c\u1EE7a ng\u01B0\u01A1i th\u1EADt \u0111\u00E1ng y\u00EAu.",
			"Nh\u00ECn c\u00E1i g\u00EC v\u1EADy!"
		};
	}
	/**
	 * The dialogue option picks one of these at random when the NPC widget is idle.
	 */
	private static String[] tips = new String[]{
		"\u0110\u1ed3ng th\u01a1i th\u0103ng c\u1ea5p, \u0111\u1eebng qu\u00ean thu th\u1eadp trang b\u1ecb m\u1ea1nh h\u01a1n, nh\u01b0 v\u1eady m\u1edbi c\u00f3 th\u1ec3 \u0111\u1ed1i m\u1eb7t vs khi\u00eau chi\u1ebfn cao h\u01a1n.",
		"BOSS c\u00f9ng qu\u00e1i v\u1eadt tinh anh s\u1ebd r\u01a1i ra \u0111\u1ed3 \u0111\u1eb7c bi\u1ec7t, nh\u00ecn th\u1ea7y ch\u00fang ko c\u1ea7n ph\u1ea3i l\u01b0\u01a1ng tay.",
		"\u0110i\u1ec3m thu\u1ed9c t\u00ednh c\u0103n c\u1ee9 theo \u0111\u1eb7c t\u00ednh nh\u00e2n v\u1eadt m\u00e0 tri ph\u1ed1i, K\u1ef5 s\u0129 thu\u1ed9c v\u1ec1 l\u1ef1c l\u01b0\u1ee3ng h\u00ecnh, Ph\u00e1p s\u01b0 thu\u1ed9c v\u1ec1 tr\u00ed l\u1ef1c h\u00ecnh, th\u1ee3 s\u0103n thu\u1ed9c v\u1ec1 nhanh nh\u1eb9n h\u00ecnh.",
		"L\u1ee3i d\u1ee5ng c\u01b0\u1eddng ho\u00e1 trang b\u1ecb th\u1eadt t\u1ed1t, s\u1ebd tr\u1ef1 gi\u00fap ng\u01b0\u01a1i r\u1ea5t l\u1edbn, trang b\u1ecb m\u00e0u v\u00e0ng ngh\u0129a hi\u1ec7u qu\u1ea3 c\u01b0\u1eddng ho\u00e1 t\u1ed1t h\u01a1n trang b\u1ecb ch b\u00ecnh th\u01b0\u1eddng.",
		"Faced with enemy powers, deer force is very essential attributes.",
		"Kh\u00f4ng ng\u1ea1i th\u1edf \u0111i \u0111\u1ebfn ph\u00eda t\u00ean \u0110\u1ea3o b\u1ecb l\u00e3ng qu\u00ean khi\u00eau chi\u1ebfn, luy\u1ec7n c\u1ea5p r\u1ea5t h\u1eefu hi\u1ec7u."
	};

	private NpcDialog npcWidget;
	private int npcIndex;
	private OptionMenu dialog;
	private boolean awaitingTalk;

	public NpcPage(Group parent, int index) {
		setBounds(0, 0, GameCanvas.getInstance().getWidth(), GameCanvas.getInstance().getHeight());
		this.npcIndex = index;
	}

	protected final void onAttach(Group parent) {
		super.onAttach(parent);
		add(npcWidget = new NpcDialog("npc", this.npcIndex, npcQuotes[this.npcIndex], 0, 0, getWidth(), getHeight()));
		setMode((byte)1);
	}

	public final void openDialog() {
		// Acts only after a confirm key finished the widget. Clearing awaitingTalk makes the menu
		// open once per confirm.
		if(awaitingTalk && npcWidget != null && npcWidget.isFinished()) {
			awaitingTalk = false;
			close();
			setVisible(false);
			final int width = GameCanvas.getInstance().getWidth() - 20;
			// Height is one font line per option plus 20 pixels; for example, four options with a
			// 12-pixel font give 68. Because >> binds looser than -, top is (canvas height -
			// height) / 2, which centres the menu.
			final int height = npcOptions[npcIndex].length * Fonts.defaultFont.getHeight() + 20;
			final int top = GameCanvas.getInstance().getHeight() - height >> 1;
			getManager().show(dialog = new OptionMenu(this, npcOptions[npcIndex], 10, top, width, height));
		}
	}

	public final boolean handleKey(int type, int code) {
		switch(type) {
		case 1:
			switch(code) {
			case 16:
			case 16384:
				// Keys 16 and 16384 return false without reaching super.handleKey, whether or not
				// the widget was waiting.
				if(npcWidget != null && npcWidget.isWaiting()) {
					npcWidget.finish();
					awaitingTalk = true;
				}
				return false;
			// Closes the page, then falls into default so super.handleKey also runs.
			case 64:
				close();
			default:
				return super.handleKey(type, code);
			}
		}
		return super.handleKey(type, code);
	}

	/**
	 * Compares the NPC's name from GameText with two fixed names, each accepted for one job id (0
	 * or 1). Any other NPC or job yields false, which refuses both skill learning and job
	 * transfer.
	 */
	private static boolean isNpcAvailable(int npcId) {
		int jobId = PlayerData.current().getJobId();
		if("Custer".equals(GameText.lookup("npc", npcId))) {
			if(jobId == 0) {
				return true;
			}
		} else if("Alen".equals(GameText.lookup("npc", npcId)) && jobId == 1) {
			return true;
		}

		return false;
	}

	static void handleOption(NpcPage npc, String option) {
		// Most branches show the next screen and close this page. leaving also closes the option
		// menu held in dialog, which only openDialog sets.
		if(option.equals("leaving")) {
			npc.close();
			npc.dialog.closeMenu();
		} else if(option.equals("Ra h\u00e0ng")) {
			npc.getManager().show(new SquareTransition(new ExitScene()));
		} else if(option.equals("dialogue")) {
			// An idle widget speaks a random tip; otherwise the option toggles the avatar
			// animation.
			if(npc.npcWidget.isIdle()) {
				npc.npcWidget.say(tips[RandomUtil.nextInt(tips.length)]);
			} else if(npc.npcWidget.getAvatar().isAnimating()) {
				npc.npcWidget.getAvatar().stopAnimation();
			} else {
				npc.npcWidget.getAvatar().startAnimation();
			}
		} else if(option.equals("Open warehouse assault")) {
			npc.close();
			npc.getManager().show(new WarehouseScreen());
		} else if(option.equals("Mua b\u00e1n trang b\u1ecb")) {
			npc.getManager().show(new EquipShop());
			npc.close();
		} else if(option.equals("C\u01b0\u1eddng ho\u00e1 trang b\u1ecb")) {
			npc.getManager().show(new UpgradeScreen());
			npc.close();
		} else if(option.equals("High intensity levels of flowers")) {
			npc.getManager().show(new AdvancedEnhancePage());
			npc.close();
		} else if(option.equals("Next pink crystalline material")) {
			// Both crystal purchases refuse once the count has reached its limit, and they close
			// this page either way.
			if(PlayerData.getPrimaryCount() >= PlayerData.getPrimaryLimit()) {
				npc.getManager().show(new MessageBox("Tinh th\u1ea1ch \u0111\u00e3 \u0111\u1ea7y, ko c\u1ea7n mua"));
			} else {
				npc.getManager().show(new PurchaseDialog(0));
			}
			npc.close();
		} else if(option.equals("Supplies to make love")) {
			if(PlayerData.getSecondaryCount() >= PlayerData.getSecondaryLimit()) {
				npc.getManager().show(new MessageBox("Tinh th\u1ea1ch \u0111\u00e3 \u0111\u1ea7y, ko c\u1ea7n mua"));
			} else {
				npc.getManager().show(new PurchaseDialog(1));
			}
			npc.close();
		} else if(option.equals("Gi\u00e1m \u0111\u1ecbnh trang b\u1ecb")) {
			npc.getManager().show(new AppraisalScreen());
			npc.close();
		} else if(option.equals("Buying treasures")) {
			npc.getManager().show(new TreasureShop());
			npc.close();
		} else if(option.equals("C\u00e1 \u0111\u1ed9 trang b\u1ecb")) {
			npc.getManager().show(new TradeScreen());
			npc.close();
		} else if(option.equals("C\u01b0\u1eddng ho\u00e1 si\u00eau c\u1ea5p")) {
			npc.getManager().show(new StrengthenShop());
			npc.close();
		} else if(option.equals("Learning skills")) {
			// When refused, skill learning shows a message and leaves this page open.
			if(isNpcAvailable(npc.npcIndex)) {
				npc.getManager().show(new SkillLearnPage());
				npc.close();
			} else {
				npc.getManager().show(new MessageBox("Ko could learn skills"));
			}
		} else if(option.equals("Transfer function")) {
			if(isNpcAvailable(npc.npcIndex)) {
				final int level = PlayerData.current().getLevel();
				// Transfer needs level 18 or more and tier 0. On refusal the page stays open and
				// the method returns early.
				if(level < 18) {
					npc.getManager().show(new MessageBox("Level not enough officials can not move"));
					return;
				}

				if(PlayerData.current().getTier() > 0) {
					npc.getManager().show(new MessageBox("\u0110\u00e3 l\u00e0 cao c\u1ea5p ch\u1ee9c nghi\u1ec7p!"));
					return;
				}

				// TransferPage receives the advanced job names for the current job and the current
				// player's data.
				final String[] jobNames = CareerData.getAdvancedJobNames(PlayerData.current().getJobId());
				npc.getManager().show(new TransferPage(npc, jobNames, PlayerData.current()));
				npc.close();
			} else {
				npc.getManager().show(new MessageBox("I'm not your guru"));
			}
		} else if(option.equals("Duties")) {

		}
	}
}
