/*
 * Describes one shop or gift item and defines the fixed item id codes. Items sort by a priority
 * taken from the first letter of the id, then by price in ascending order.
 */
package air.GSMobile.entity;

public class Item implements Comparable<Item> {
	public static final String ID_NEW_PACKAGE = "P001";// 新手礼包
	public static final String ID_PRIMARY_PACKAGE = "P002";// 初级礼包
	public static final String ID_MIDDLE_PACKAGE = "P003";// 中级礼包
	public static final String ID_SUPER_PACKAGE = "P004";// 至尊礼包
	public static final String ID_PAY = "P010";// 通用付费道具ID

	public static final String ID_REPLACE = "I002";// 换一批道具
	public static final String ID_REPLAY = "I003";// 再玩一次道具
	public static final String ID_ATTACK = "I004";// 分数攻击道具
	public static final String ID_FRIENDQ = "I005";// 好友助力Q币
	public static final String ID_SUPER_QFRIENDS = "I006";// 终极助力道具
	public static final String ID_BUQIAN = "I007";// 补签道具

	public static final String ID_FIND_ERROR = "I001";// 找茬
	public static final String ID_HELP = "I011";
	public static final String ID_FIND_ERROR_SMALL = "I012";
	public static final String ID_REDUCE_ERROR = "I010";// 减少错误次数

	public static final String ID_VIP_DAY = "V001";// 一日体验VIP
	public static final String ID_VIP_MONTH = "V002";// 一月体验VIP
	public static final String ID_VIP_YEAR = "V003";// 一年体验VIP
	public static final String ID_VIP_YEAR_FULL = "V004";// 一年全功能VIP

	public static final String ID_STAMINA = "STAMINA";// 精力

	public static final String ID_FLOWER = "M001";// 小鲜花
	public static final String ID_FLOWERS = "M003";
	public static final String ID_VIP_EXCLUSIVE = "F001";// vip专属形象
	public static final String ID_EXTRAORDINARY = "P009";// 至尊超值礼包
	public static final String ID_STAMINA_FULL = "Z001";// 精力全满

	/**
	 * Fields start with placeholder text, so a partly built item never holds null strings.
	 */
	private String id = "item_id";
	private String name = "item_name";
	private String desc = "item_desc";
	private int price = 0;
	private String icon = "item_icon";
	private int showFlag = 0;
	private int exchangeMedium = 1;
	private String contains = "item_contains";
	private int num = 0;
	
	public Item(){
		
	}
	
	
	
	/**
	 * Only id and num are set; the other fields keep their placeholders.
	 */
	public Item(String id, int num) {
		super();
		this.id = id;
		this.num = num;
	}



	/**
	 * The id stays "item_id", which starts with a lower-case "i". The prefix check is
	 * case-sensitive, so such items get the last priority, 4.
	 */
	public Item(String name, String desc, int price) {
		this.name = name;
		this.desc = desc;
		this.price = price;
	}



	/**
	 * Values are in the order id, name, desc, price, icon, showFlag, exchangeMedium, contains; num
	 * is not included.
	 */
	public Object[] getFields() {
		Object[] obs = new Object[] { id, name, desc, price, icon, showFlag,
				exchangeMedium, contains };
		return obs;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public int getShowFlag() {
		return showFlag;
	}

	public void setShowFlag(int showFlag) {
		this.showFlag = showFlag;
	}

	public int getExchangeMedium() {
		return exchangeMedium;
	}

	public void setExchangeMedium(int exchangeMedium) {
		this.exchangeMedium = exchangeMedium;
	}

	public String getContains() {
		return contains;
	}

	public void setContains(String contains) {
		this.contains = contains;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

	/**
	 * For example, P002 at price 50 against I002 at price 10 gives 0 - 2 = -2, so the package
	 * sorts first. Two I-items at prices 30 and 10 tie on priority and return 20, so the cheaper
	 * one comes first.
	 */
	@Override
	public int compareTo(Item another) {
		int ret = getPriority(this) - getPriority(another);
		if (ret == 0) {
			ret = this.getPrice() - another.getPrice();
		}
		return ret;
	}

	// Sort order by id prefix: P, Z, I, S, then everything else
	private int getPriority(Item item) {
		String id = item.getId();
		return id.startsWith("P") ? 0 : id.startsWith("Z") ? 1 : id
				.startsWith("I") ? 2 : id.startsWith("S") ? 3 : 4;
	}

}
