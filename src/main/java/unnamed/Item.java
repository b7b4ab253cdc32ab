/*
 * Item holds a fixed catalogue of item kinds. Each byte kind maps to display images and frame
 * tables from Resources, a price, stat bonuses and a description. setKind fills these fields and
 * then calls upgrade(1), and upgrade recomputes level-dependent stats for the weapon kinds.
 * purchase charges the player's gold, then either adds items to Game.itemList4 or applies stat
 * gains directly. Static state is shared by all items: the equipped and inventory slot arrays, the
 * placedItems vector of items spawned on the map, and a growable table of saved map records. That
 * table is written and read as a short count followed by five ints per record, and removeSaved
 * uses it to drop matching placed items.
 */
package unnamed;

import com.hf.base.GameMidlet;
import com.hf.base.Resources;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Stats, price, level, position and category live in BaseItem; this subclass assigns them per
 * kind.
 */
public final class Item extends BaseItem {
    /**
     * Five slots. progressUpgrade reads slot 0 for its snapshot, so that slot must hold an item
     * whenever upgrade progress is added.
     */
    public static Item[] equippedItems;
    public static Item[] inventoryItems;
    /**
     * Holds the Item objects appended by spawn; removeSaved deletes entries from it in place.
     */
    public static Vector placedItems;
    // Each record: map id, layer, x, y, item kind
    private static int[][] savedRecords;
    /**
     * Number of rows used in savedRecords. The array may be longer because it grows in steps of
     * five.
     */
    private static short savedCount;
    /**
     * Set to 0 in the constructor before setKind runs; kinds without an itemId assignment keep 0.
     */
    public short itemId;
    /**
     * Starts at 1. purchase adds to it when a stackable kind is bought again, and casts the sum to
     * short.
     */
    public short quantity;
    /**
     * setKind sets this to true on every kind change, and most equipment kinds then set it back to
     * false.
     */
    public boolean needsRedraw;
    public static byte kindAttack;
    public static byte kindDefense;
    public static byte kindNone;
    public static byte kindHeal;
    /**
     * These three codes are only assigned for some weapon kinds; the others leave the default 0 or
     * a value from an earlier kind.
     */
    public byte skillCodeA;
    public byte skillCodeB;
    public byte skillCodeC;
    public String title;
    public Image icon;
    public short[] iconFrames;
    public Image background;
    public short[] backgroundFrames;
    public Image badge;
    public short[] badgeFrames;
    public boolean isLegendary;
    public String description;
    /**
     * Left at 0 from field defaults until setKind stores the constructor's argument.
     */
    public byte kind;

    static {
        // Fixed sizes: 5 equipped slots and 10 inventory slots, both empty (null) at first.
        equippedItems = new Item[5];
        inventoryItems = new Item[10];
        placedItems = new Vector();
        // The four kind constants are plain byte values and are not final. 17 and 25 match setKind
        // cases, 0 is the first consumable case, and 16 is the case-16 item.
        kindAttack = 17;
        kindDefense = 25;
        kindNone = 0;
        kindHeal = 16;
    }

    /**
     * quantity is set before setKind so every new item starts as a single unit. setKind then
     * always runs its switch, because a new item's kind starts at 0 and either differs from the
     * argument or the argument is 0.
     */
    public Item(byte itemKind) {
        this.itemId = 0;
        this.isLegendary = false;
        this.quantity = 1;
        this.setKind(itemKind);
    }

    /**
     * The update, reset and render hooks from BaseItem are left empty, so an Item does nothing per
     * frame and draws nothing itself.
     */
    @Override
    public final void update() {
    }

    @Override
    public final void reset() {
    }

    @Override
    public final void render(Graphics g) {
    }

    /**
     * The switch runs when the kind actually changes, or whenever the target is 0. Before it, only
     * needsRedraw and background are reset. Any other field keeps its previous value unless the
     * new case assigns it, so switching an existing item from a weapon to a potion can leave
     * weapon stats in place. upgrade(1) runs afterwards, so level and progress are always reset to
     * level 1 on a change.
     */
    public final void setKind(byte targetKind) {
        if (this.kind != targetKind || targetKind == 0) {
            this.needsRedraw = true;
            this.background = null;
            this.kind = targetKind;
            switch (this.kind) {
                // Sets title and category to -127 but no price, images or stats. purchase has no
                // case for this kind.
                case -127: {
                    this.category = -127;
                    this.title = "Các loại sản phẩm nào";
                    this.description = null;
                    break;
                }
                // Only a title and badge are set, with no price or category. purchase does not
                // handle this kind either.
                case -126: {
                    this.title = "Tiền";
                    this.badge = Resources.badgeImage;
                    this.badgeFrames = Resources.badgeFrames[16];
                    this.description = null;
                    break;
                }
                // Cases -5 and -4 are zero-price equipment pieces. Both sit in categories 9 and 8,
                // alongside kinds 24/25 and 22/23.
                case -5: {
                    this.needsRedraw = false;
                    this.category = 9;
                    this.price = 0;
                    this.title = "Dây 0";
                    this.icon = Resources.equipImage;
                    this.iconFrames = Resources.equipFrames[14];
                    this.background = Resources.equipBackImage;
                    this.backgroundFrames = Resources.equipBackFrames[11];
                    this.attackBonus = 1;
                    this.itemId = 603;
                    this.description = "Broken vòng cổ, làm bằng đá không biết những gì, dường như không có hiệu lực";
                    break;
                }
                case -4: {
                    this.needsRedraw = false;
                    this.category = 8;
                    this.price = 0;
                    this.title = "Quần áo màu đen";
                    this.icon = Resources.equipImage;
                    this.iconFrames = Resources.equipFrames[13];
                    this.background = Resources.equipBackImage;
                    this.backgroundFrames = Resources.equipBackFrames[10];
                    this.defense = 1;
                    this.itemId = 503;
                    this.description = "Rách quần áo và dường như không có hiệu lực";
                    break;
                }
                // The one weapon kind with a negative value. upgrade clamps it to level 10 and
                // recomputes power and attackBonus, overwriting values set here.
                case -1: {
                    this.needsRedraw = false;
                    this.category = 7;
                    this.price = 4000;
                    this.title = "Tổng nắm bắt";
                    this.icon = Resources.equipImage;
                    this.iconFrames = Resources.equipFrames[0];
                    this.background = Resources.equipBackImage;
                    this.backgroundFrames = Resources.equipBackFrames[4];
                    this.itemId = 401;
                    this.skillCodeB = 1;
                    this.skillCodeC = 24;
                    this.description = "Được xây dựng bởi những vũ khí kỳ diệu Devil Darksteel, vì tuổi già và trở nên đổ nát";
                    break;
                }
                // Kinds 0–2 are category 0 and raise lifeBonus by 50, 150 and 350. Kinds 3–5 are
                // category 1 and raise manaBonus by 40, 260 and 560. All six stack in purchase by
                // increasing quantity on one inventory entry.
                case 0: {
                    this.category = 0;
                    this.price = 50;
                    this.title = "Nhỏ máu";
                    this.icon = Resources.itemImage;
                    this.iconFrames = Resources.itemFrames[12];
                    this.background = Resources.itemBackImage;
                    this.backgroundFrames = Resources.itemBackFrames[0];
                    this.badge = Resources.badgeImage;
                    this.badgeFrames = Resources.badgeFrames[8];
                    this.lifeBonus = 50;
                    this.itemId = 201;
                    this.description = "+Cuộc sống 50";
                    break;
                }
                case 1: {
                    this.category = 0;
                    this.price = 150;
                    this.title = "Trong máu";
                    this.icon = Resources.itemImage;
                    this.iconFrames = Resources.itemFrames[11];
                    this.background = Resources.itemBackImage;
                    this.backgroundFrames = Resources.itemBackFrames[1];
                    this.badge = Resources.badgeImage;
                    this.badgeFrames = Resources.badgeFrames[7];
                    this.lifeBonus = 150;
                    this.itemId = 203;
                    this.description = "+150 Life";
                    break;
                }
                case 2: {
                    this.category = 0;
                    this.price = 260;
                    this.title = "Lớn máu";
                    this.icon = Resources.itemImage;
                    this.iconFrames = Resources.itemFrames[10];
                    this.background = Resources.itemBackImage;
                    this.backgroundFrames = Resources.itemBackFrames[2];
                    this.badge = Resources.badgeImage;
                    this.badgeFrames = Resources.badgeFrames[6];
                    this.lifeBonus = 350;
                    this.itemId = 205;
                    this.description = "+350 Giá trị của cuộc sống";
                    break;
                }
                case 3: {
                    this.category = 1;
                    this.price = 70;
                    this.title = "Nhỏ potions";
                    this.icon = Resources.itemImage;
                    this.iconFrames = Resources.itemFrames[15];
                    this.background = Resources.itemBackImage;
                    this.backgroundFrames = Resources.itemBackFrames[3];
                    this.badge = Resources.badgeImage;
                    this.badgeFrames = Resources.badgeFrames[11];
                    this.manaBonus = 40;
                    this.itemId = 202;
                    this.description = "Mana +40";
                    break;
                }
                case 4: {
                    this.category = 1;
                    this.price = 170;
                    this.title = "Các Độc Dược";
                    this.icon = Resources.itemImage;
                    this.iconFrames = Resources.itemFrames[14];
                    this.background = Resources.itemBackImage;
                    this.backgroundFrames = Resources.itemBackFrames[4];
                    this.badge = Resources.badgeImage;
                    this.badgeFrames = Resources.badgeFrames[10];
                    this.manaBonus = 260;
                    this.itemId = 204;
                    this.description = "+260 Mana";
                    break;
                }
                case 5: {
                    this.category = 1;
                    this.price = 280;
                    this.title = "Potions lớn";
                    this.icon = Resources.itemImage;
                    this.iconFrames = Resources.itemFrames[13];
                    this.background = Resources.itemBackImage;
                    this.backgroundFrames = Resources.itemBackFrames[5];
                    this.badge = Resources.badgeImage;
                    this.badgeFrames = Resources.badgeFrames[9];
                    this.manaBonus = 560;
                    this.itemId = 206;
                    this.description = "Mana + 560";
                    break;
                }
                // Kinds 6–8 are category 2. They carry a power value, an attackBonus and duration
                // 12000L, and differ only in magnitude and price.
                case 6: {
                    this.category = 2;
                    this.price = 150;
                    this.title = "Nhỏ thuốc bão";
                    this.icon = Resources.itemImage;
                    this.iconFrames = Resources.itemFrames[18];
                    this.background = Resources.itemBackImage;
                    this.backgroundFrames = Resources.itemBackFrames[6];
                    this.power = 10;
                    this.attackBonus = 50;
                    this.duration = 12000L;
                    this.itemId = 101;
                    this.description = "Tăng 5 crit +10% trong 20 phút";
                    break;
                }
                case 7: {
                    this.category = 2;
                    this.price = 260;
                    this.title = "Y học trong cơn bão";
                    this.icon = Resources.itemImage;
                    this.iconFrames = Resources.itemFrames[17];
                    this.background = Resources.itemBackImage;
                    this.backgroundFrames = Resources.itemBackFrames[7];
                    this.power = 20;
                    this.attackBonus = 100;
                    this.duration = 12000L;
                    this.itemId = 103;
                    this.description = "Tăng 20% crit 10-20 phút";
                    break;
                }
                case 8: {
                    this.category = 2;
                    this.price = 320;
                    this.title = "Big bão thuốc";
                    this.icon = Resources.itemImage;
                    this.iconFrames = Resources.itemFrames[16];
                    this.background = Resources.itemBackImage;
                    this.backgroundFrames = Resources.itemBackFrames[8];
                    this.power = 50;
                    this.attackBonus = 200;
                    this.duration = 12000L;
                    this.itemId = 105;
                    this.description = "Tăng crit +50% + 20 tấn công 20 phút";
                    break;
                }
                // Kinds 9 and 10 use the upgrade image set instead of the item icons and have no
                // stat fields set.
                case 9: {
                    this.category = 3;
                    this.price = 1999;
                    this.title = "Nâng cấp vai trò của y học";
                    this.itemId = 109;
                    this.background = Resources.itemBackImage;
                    this.backgroundFrames = Resources.itemBackFrames[15];
                    this.icon = Resources.upgradeImage;
                    this.iconFrames = Resources.upgradeFrames[0];
                    this.description = "Sau khi sử dụng để nâng cao trình độ nhân vật";
                    break;
                }
                case 10: {
                    this.category = 3;
                    this.price = 2999;
                    this.title = "Nâng cấp vũ khí y học";
                    this.itemId = 110;
                    this.background = Resources.itemBackImage;
                    this.backgroundFrames = Resources.itemBackFrames[16];
                    this.icon = Resources.upgradeImage;
                    this.iconFrames = Resources.upgradeFrames[1];
                    this.description = "Sau khi sử dụng để nâng cao mức độ hiện tại của sử dụng vũ khí cấp";
                    break;
                }
                // Kinds 11 and 12 share itemId 9999 and duration -1, which sets them apart from
                // the timed kinds 6–8. Both are category 4.
                case 11: {
                    this.lifeBonus = 20;
                    this.duration = -1L;
                    this.title = "Crystal Life";
                    this.price = 200;
                    this.itemId = 9999;
                    this.badge = Resources.badgeImage;
                    this.badgeFrames = Resources.badgeFrames[13];
                    this.background = Resources.itemBackImage;
                    this.backgroundFrames = Resources.itemBackFrames[13];
                    this.icon = Resources.itemImage;
                    this.iconFrames = Resources.itemFrames[49];
                    this.category = 4;
                    this.description = "Crystal cuộc sống của tỷ lệ sử thi, phong phú ngon tinh túy của cuộc sống. Vĩnh viễn Nâng cao đời sống tối đa 20";
                    break;
                }
                case 12: {
                    this.manaBonus = 20;
                    this.duration = -1L;
                    this.title = "Magic Crystal";
                    this.price = 260;
                    this.itemId = 9999;
                    this.badge = Resources.badgeImage;
                    this.badgeFrames = Resources.badgeFrames[14];
                    this.background = Resources.itemBackImage;
                    this.backgroundFrames = Resources.itemBackFrames[14];
                    this.icon = Resources.itemImage;
                    this.iconFrames = Resources.itemFrames[50];
                    this.category = 4;
                    this.description = "Tinh thần của tỷ lệ sử thi, phong phú ngon tinh túy của phép thuật. Thường tăng mana 20";
                    break;
                }
                // Kinds 13–15 set no title or category. purchase never stores them; it only uses
                // their price and applies fixed stat increases to the player.
                case 13: {
                    this.price = 1399;
                    this.background = Resources.itemBackImage;
                    this.backgroundFrames = Resources.itemBackFrames[9];
                    this.icon = Resources.itemImage;
                    this.iconFrames = Resources.itemFrames[19];
                    this.itemId = 106;
                    this.description = "Trong máu của thuốc nhỏ bạo lực 10 2";
                    break;
                }
                case 14: {
                    this.price = 1599;
                    this.background = Resources.itemBackImage;
                    this.backgroundFrames = Resources.itemBackFrames[10];
                    this.icon = Resources.itemImage;
                    this.iconFrames = Resources.itemFrames[20];
                    this.itemId = 107;
                    this.description = "Trong một loại thuốc nhỏ potion bạo lực * 10 * 2";
                    break;
                }
                case 15: {
                    this.price = 4199;
                    this.background = Resources.itemBackImage;
                    this.backgroundFrames = Resources.itemBackFrames[11];
                    this.icon = Resources.itemImage;
                    this.iconFrames = Resources.itemFrames[21];
                    this.itemId = 108;
                    this.description = "Lớn máu potions * 10 * 10 * 5 bạo lực ma túy";
                    break;
                }
                // Category 6 and itemId 301. It reuses badge frame 11, which kind 3 also uses.
                case 16: {
                    this.category = 6;
                    this.price = 130;
                    this.title = "Di chuyển của Town Portal";
                    this.icon = Resources.itemImage;
                    this.iconFrames = Resources.itemFrames[22];
                    this.background = Resources.itemBackImage;
                    this.backgroundFrames = Resources.itemBackFrames[12];
                    this.badge = Resources.badgeImage;
                    this.badgeFrames = Resources.badgeFrames[11];
                    this.itemId = 301;
                    this.description = "Sử dụng một sự trở lại tức thì đến các làng, sau khi";
                    break;
                }
                // isLegendary is set only here and for kind 18. Since setKind does not reset it,
                // an item changed away from these kinds keeps true.
                case 17: {
                    this.isLegendary = true;
                    this.needsRedraw = false;
                    this.category = 7;
                    this.price = 1200;
                    this.title = "Chúa bị bắt";
                    this.icon = Resources.equipImage;
                    this.iconFrames = Resources.equipFrames[1];
                    this.background = Resources.equipBackImage;
                    this.backgroundFrames = Resources.equipBackFrames[6];
                    this.skillCodeA = 14;
                    this.skillCodeB = 2;
                    this.skillCodeC = 25;
                    this.itemId = 403;
                    this.description = "Satan tay, có nó, bạn sẽ cảm thấy máu bắt đầu sôi, một mong muốn mạnh mẽ cho cơ thể đầy đủ các vụ giết người bất thường chiến tranh. Với sức mạnh của Satan * kỹ năng * Kỹ năng tấn công 120\r\n";
                    break;
                }
                case 18: {
                    this.isLegendary = true;
                    this.needsRedraw = false;
                    this.category = 7;
                    this.price = 3000;
                    this.title = "Excalibur";
                    this.icon = Resources.equipImage;
                    this.iconFrames = Resources.equipFrames[2];
                    this.background = Resources.equipBackImage;
                    this.backgroundFrames = Resources.equipBackFrames[8];
                    this.skillCodeA = 15;
                    this.skillCodeB = 3;
                    this.skillCodeC = 26;
                    this.itemId = 404;
                    this.description = "Lucifer là thiên thần sa ngã mang theo thanh kiếm, để lại phía sau tôi không biết lý do tại sao thời điểm này, bạn có thể cảm nhận được làn sóng nhẹ nhàng của sự hủy diệt của ngày nghỉ mà dự trữ với tình hình với các kỹ năng xét xử * Lucifer kỹ năng * Attack 260";
                    break;
                }
                // The most expensive kind at 20000. upgrade adds 100 power per level, the steepest
                // growth of any weapon.
                case 19: {
                    this.needsRedraw = false;
                    this.category = 7;
                    this.price = 20000;
                    this.title = "Nỏ thần";
                    this.background = Resources.equipBackImage;
                    this.backgroundFrames = Resources.equipBackFrames[9];
                    this.icon = Resources.equipImage;
                    this.iconFrames = Resources.equipFrames[5];
                    this.skillCodeA = 17;
                    this.skillCodeB = 6;
                    this.skillCodeC = 29;
                    this.itemId = 406;
                    this.description = "Tăng từ ngà của con vật cổ đại đều được làm bằng công nghệ siêu vật kỳ lạ. Bất kỳ kẻ thù trước khi nó sẽ trở nên cực kỳ mong manh, dễ bị tổn thương! Kỹ năng với các linh hồn của các * * thử cho mỗi 84 kỹ năng tấn công\r\n\r\n";
                    break;
                }
                // Like kind -1, this kind is capped at level 10 inside upgrade.
                case 20: {
                    this.needsRedraw = false;
                    this.category = 7;
                    this.price = 700;
                    this.title = "Phổ biến hồng cầu hình liềm";
                    this.icon = Resources.equipImage;
                    this.iconFrames = Resources.equipFrames[3];
                    this.background = Resources.equipBackImage;
                    this.backgroundFrames = Resources.equipBackFrames[5];
                    this.skillCodeB = 4;
                    this.skillCodeC = 27;
                    this.itemId = 402;
                    this.description = "Fengshen Aieluosi vũ khí ban đầu, nhưng khi Fengshen đã bị thiệt mạng, gắn liền với các loại vũ khí của các linh hồn thiêng liêng cùng với Aeolus phân tán, chỉ để lại một mảnh sắt";
                    break;
                }
                case 21: {
                    this.needsRedraw = false;
                    this.category = 7;
                    this.price = 5000;
                    this.title = "Thiên Chúa hồng cầu hình liềm";
                    this.icon = Resources.equipImage;
                    this.iconFrames = Resources.equipFrames[4];
                    this.background = Resources.equipBackImage;
                    this.backgroundFrames = Resources.equipBackFrames[7];
                    this.skillCodeA = 16;
                    this.skillCodeB = 5;
                    this.skillCodeC = 28;
                    this.itemId = 405;
                    this.description = "Liềm đã có kinh nghiệm rất nhiều máu bình thường, giết người và nuôi dưỡng linh hồn của chúng sinh để trở thành bất thường phân nhánh từ nó. Đi nó, bạn sẽ tìm thấy những kỹ năng mới của bạn với các kỹ năng đọc hiểu * Cuối kỹ năng * Attack Soul 320";
                    break;
                }
                // Kinds 22 and 23 are category 8 and set defense 10 and 60. Kinds 24 and 25 are
                // category 9 and set attackBonus 100 and 200. None of the four has a case in
                // upgrade, so their stats do not change with level.
                case 22: {
                    this.needsRedraw = false;
                    this.category = 8;
                    this.price = 1000;
                    this.title = "Quần áo 1";
                    this.icon = Resources.equipImage;
                    this.iconFrames = Resources.equipFrames[6];
                    this.background = Resources.equipBackImage;
                    this.backgroundFrames = Resources.equipBackFrames[0];
                    this.defense = 10;
                    this.itemId = 501;
                    this.description = "Fengshen Aieluosi áo, nhưng đã chơi bowling sau khi Aeolus, thần gắn liền với những bộ quần áo cùng với linh hồn của Aeolus phân tán, chỉ để lại quần áo";
                    break;
                }
                case 23: {
                    this.needsRedraw = false;
                    this.category = 8;
                    this.price = 6000;
                    this.defense = 60;
                    this.title = "Quần áo 2";
                    this.icon = Resources.equipImage;
                    this.iconFrames = Resources.equipFrames[8];
                    this.background = Resources.equipBackImage;
                    this.backgroundFrames = Resources.equipBackFrames[1];
                    this.itemId = 502;
                    this.description = "quần áo bình thường đã trải qua quá nhiều vụ giết người, máu và đau khổ của tâm hồn, nuôi dưỡng nó để nó trở nên rất công phu.\r\n\r\n";
                    break;
                }
                case 24: {
                    this.needsRedraw = false;
                    this.category = 9;
                    this.price = 1000;
                    this.title = "Dây 1";
                    this.icon = Resources.equipImage;
                    this.iconFrames = Resources.equipFrames[7];
                    this.background = Resources.equipBackImage;
                    this.backgroundFrames = Resources.equipBackFrames[2];
                    this.attackBonus = 100;
                    this.itemId = 601;
                    this.description = "Fengshen Aieluosi vòng cổ, nhưng khi Fengshen đã bị thiệt mạng, gắn liền với chiếc vòng cổ với các thần thánh như là linh hồn của Aeolus phân tán, chỉ để lại chiếc vòng cổ của";
                    break;
                }
                case 25: {
                    this.needsRedraw = false;
                    this.category = 9;
                    this.price = 6000;
                    this.title = "Dây 2";
                    this.icon = Resources.equipImage;
                    this.iconFrames = Resources.equipFrames[9];
                    this.background = Resources.equipBackImage;
                    this.backgroundFrames = Resources.equipBackFrames[3];
                    this.attackBonus = 200;
                    this.itemId = 602;
                    this.description = "vòng cổ này đã trải qua quá nhiều máu bình thường, giết người và nuôi dưỡng tâm hồn cuộc sống nó để trở nên rất đẹp.\r\n\r\n";
                    break;
                }
                // Unknown kinds only get a placeholder title. Every other field keeps its default
                // or earlier value.
                default: {
                    this.title = "Khoản không tồn tại";
                    break;
                }
            }
            // Forces level 1 and resets progress. For weapon kinds this also replaces the case's
            // attack values with the level-1 formula results.
            this.upgrade(1);
        }
    }

    /**
     * Returns false and changes nothing if targetLevel is outside 1..20. Otherwise it sets the
     * level, resets progress to 0 and sets progressNeeded to 3·(level+2)³; for example level 1
     * needs 81 and level 2 needs 192. The switch then recomputes stats for six weapon kinds. The
     * result is true only when the final level, after any clamp, is above the old one.
     */
    public final boolean upgrade(int targetLevel) {
        int oldLevel = this.level;
        if (targetLevel <= 0 || targetLevel > 20) {
            return false;
        }
        this.level = targetLevel;
        // The assignment inside the expression zeroes progress before the threshold is added, so
        // progressNeeded is computed from 0.
        this.progressNeeded = (this.progress = 0) + (this.level + 2) * (this.level + 2) * (this.level + 2) * 3;
        switch (this.kind) {
            case -1: {
                // The clamp applies after progressNeeded was computed from the unclamped target.
                // With level 10 and target 11, the level stays 10, the threshold becomes 3·13³ =
                // 6591, and the method returns false.
                this.level = this.level > 10 ? 10 : this.level;
                this.power = 20 + this.level * 5;
                this.critChance = 0;
                this.attackBonus = 50 + (this.level << 1);
                this.speed = 0;
                break;
            }
            // Example at level 3: power 100, bonusPower 100·15/10 = 150, critChance 20,
            // attackBonus 115, manaBonus 25.
            case 17: {
                this.power = 70 + this.level * 10;
                this.bonusPower = this.power * 15 / 10;
                this.critChance = 10 + (this.level - 1) * 5;
                this.speed = 0;
                this.attackBonus = 100 + this.level * 5;
                this.manaBonus = 10 + this.level * 5;
                break;
            }
            // Example at level 2: power 140, bonusPower 280 (doubled by the shift), speed 65,
            // attackBonus 54, manaBonus 20.
            case 18: {
                this.power = 120 + this.level * 10;
                this.bonusPower = this.power << 1;
                this.critChance = 0;
                this.attackBonus = 50 + (this.level << 1);
                this.speed = 60 + (this.level - 1) * 5;
                this.manaBonus = 15 + (this.level - 1) * 5;
                break;
            }
            // Integer division drives the small numbers. At level 1, power 280 gives bonusPower
            // 280/10·3 = 84 and manaBonus 2. At level 3, manaBonus is 2 + 10/10 = 3. attackBonus
            // grows by 8 per level through the shift by 3.
            case 19: {
                this.power = 180 + this.level * 100;
                this.bonusPower = this.power / 10 * 3;
                this.critChance = 0;
                this.speed = 100 + (this.level - 1) * 5;
                this.manaBonus = 2 + (this.level - 1) * 5 / 10;
                this.attackBonus = 170 + (this.level << 3);
                break;
            }
            // Example at level 4: power 68, attackBonus 24. bonusPower and manaBonus are not
            // touched here.
            case 20: {
                this.level = this.level > 10 ? 10 : this.level;
                this.power = 40 + this.level * 7;
                this.attackBonus = 20 + this.level;
                this.critChance = 0;
                this.speed = 0;
                break;
            }
            // Example at level 1: power 160, bonusPower 320, critChance 60, attackBonus 55,
            // manaBonus 15.
            case 21: {
                this.power = 140 + this.level * 20;
                this.bonusPower = this.power << 1;
                this.critChance = 60 + (this.level - 1) * 5;
                this.speed = 0;
                this.attackBonus = 50 + this.level * 5;
                this.manaBonus = 15 + (this.level - 1) * 5;
                break;
            }
        }
        return this.level > oldLevel;
    }

    /**
     * Each branch first builds a throwaway Item of the kind to read its price, then compares gold
     * against price·quantity. Buying three of kind 0 at 50 each needs 150 gold. The success popup
     * uses item frame 27 and the failure popup frame 38. Kinds with no case here, such as -127,
     * -126, -5 and -4, do nothing.
     */
    public static void purchase(int itemKind, int quantity) {
        switch (itemKind) {
            case -1:
            case 17:
            case 18:
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
            case 24:
            case 25: {
                // Equipment does not stack. The first unit is the item used for the price check,
                // and the loop adds quantity−1 more separate Items, so quantity 3 adds three
                // entries to itemList4.
                Item newItem = new Item((byte)itemKind);
                if (Game.player.getGold() >= newItem.price * quantity) {
                    Game.player.spend(newItem.price * quantity);
                    Game.itemList4.addItem(newItem);
                    int i = 1;
                    while (i < quantity) {
                        Game.itemList4.addItem(new Item((byte)itemKind));
                        ++i;
                    }
                    Game.redraw = true;
                    Popup.show(Screen.width / 2, Screen.height / 3, 1, 0, Resources.itemImage, Resources.itemFrames[27], 0, Graphics.BOTTOM | Graphics.HCENTER);
                    break;
                }
                Popup.show(Screen.width / 2, Screen.height / 3, 1, 0, Resources.itemImage, Resources.itemFrames[38], 0, Graphics.BOTTOM | Graphics.HCENTER);
                break;
            }
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 16: {
                int i = 0;
                // A linear search for an entry of the same kind. On a match, either branch breaks
                // out of the while loop with i still below the size, which skips the new-entry
                // block below.
                while (i < Game.itemList4.items.size()) {
                    Item existingItem = (Item)Game.itemList4.items.elementAt(i);
                    if (existingItem.kind == itemKind) {
                        if (Game.player.getGold() >= existingItem.price * quantity) {
                            Game.player.spend(existingItem.price * quantity);
                            // The sum is cast to short, so a very large total wraps.
                            existingItem.quantity = (short)(existingItem.quantity + quantity);
                            Game.redraw = true;
                            Popup.show(Screen.width / 2, Screen.height / 3, 1, 0, Resources.itemImage, Resources.itemFrames[27], 0, Graphics.BOTTOM | Graphics.HCENTER);
                            break;
                        }
                        Popup.show(Screen.width / 2, Screen.height / 3, 1, 0, Resources.itemImage, Resources.itemFrames[38], 0, Graphics.BOTTOM | Graphics.HCENTER);
                        break;
                    }
                    ++i;
                }
                // i equals the size only when the search found no entry of this kind, including
                // when the list is empty.
                if (i == Game.itemList4.items.size()) {
                    Item newItem = new Item((byte)itemKind);
                    if (Game.player.getGold() >= newItem.price * quantity) {
                        Game.player.spend(newItem.price * quantity);
                        newItem.quantity = (short)quantity;
                        Game.itemList4.addItem(newItem);
                        Popup.show(Screen.width / 2, Screen.height / 3, 1, 0, Resources.itemImage, Resources.itemFrames[27], 0, Graphics.BOTTOM | Graphics.HCENTER);
                        Game.redraw = true;
                    } else {
                        Popup.show(Screen.width / 2, Screen.height / 3, 1, 0, Resources.itemImage, Resources.itemFrames[38], 0, Graphics.BOTTOM | Graphics.HCENTER);
                    }
                }
                // Runs after every stackable purchase, whether it succeeded, failed or merged into
                // an existing entry.
                GameMidlet.gameCanvas.game.refresh(-1);
                break;
            }
            // The potion is never stored. Paying 1399·quantity adds 10·quantity to stat 1 and
            // 2·quantity to stat 6; two units cost 2798 and add 20 and 4.
            case 13: {
                BaseItem potion13 = new Item((byte)13);
                if (Game.player.getGold() >= potion13.price * quantity) {
                    Game.player.spend(potion13.price * quantity);
                    Game.player.addStat((byte)1, (short)(quantity * 10));
                    Game.player.addStat((byte)6, (short)(quantity * 2));
                    Popup.show(Screen.width / 2, Screen.height / 3, 1, 0, Resources.itemImage, Resources.itemFrames[27], 0, Graphics.BOTTOM | Graphics.HCENTER);
                    break;
                }
                Popup.show(Screen.width / 2, Screen.height / 3, 1, 0, Resources.itemImage, Resources.itemFrames[38], 0, Graphics.BOTTOM | Graphics.HCENTER);
                break;
            }
            // Same pattern as kind 13, but stat 4 takes the 10-per-unit gain.
            case 14: {
                BaseItem potion14 = new Item((byte)14);
                if (Game.player.getGold() >= potion14.price * quantity) {
                    Game.player.spend(potion14.price * quantity);
                    Game.player.addStat((byte)4, (short)(quantity * 10));
                    Game.player.addStat((byte)6, (short)(quantity * 2));
                    Popup.show(Screen.width / 2, Screen.height / 3, 1, 0, Resources.itemImage, Resources.itemFrames[27], 0, Graphics.BOTTOM | Graphics.HCENTER);
                    break;
                }
                Popup.show(Screen.width / 2, Screen.height / 3, 1, 0, Resources.itemImage, Resources.itemFrames[38], 0, Graphics.BOTTOM | Graphics.HCENTER);
                break;
            }
            // The only branch that raises three stats, by 10, 10 and 5 per unit, at 4199 each.
            case 15: {
                BaseItem potion15 = new Item((byte)15);
                if (Game.player.getGold() >= potion15.price * quantity) {
                    Game.player.spend(potion15.price * quantity);
                    Game.player.addStat((byte)2, (short)(quantity * 10));
                    Game.player.addStat((byte)5, (short)(quantity * 10));
                    Game.player.addStat((byte)8, (short)(quantity * 5));
                    Popup.show(Screen.width / 2, Screen.height / 3, 1, 0, Resources.itemImage, Resources.itemFrames[27], 0, Graphics.BOTTOM | Graphics.HCENTER);
                    break;
                }
                Popup.show(Screen.width / 2, Screen.height / 3, 1, 0, Resources.itemImage, Resources.itemFrames[38], 0, Graphics.BOTTOM | Graphics.HCENTER);
                break;
            }
        }
    }

    /**
     * Builds the item through the normal constructor, so it starts at level 1 with quantity 1,
     * then records position and layer and appends it. The returned reference is the same object
     * now held in placedItems.
     */
    public static Item spawn(byte itemKind, int x, int y, int layer) {
        Item newItem = new Item(itemKind);
        newItem.posX = x;
        newItem.posY = y;
        newItem.layer = layer;
        placedItems.addElement(newItem);
        return newItem;
    }

    /**
     * Removes placed items whose layer, position and kind equal a saved record whose map id is
     * Game.stageData.id. With savedCount 0 the outer loop never reads savedRecords, which stays
     * null until the first addSavedRecord.
     */
    public static void removeSaved() {
        int i = 0;
        while (i < savedCount) {
            int j = 0;
            // j only advances when nothing was removed. A removal shifts later elements down into
            // index j, so the next element is tested at the same index.
            while (j < placedItems.size()) {
                Item placed = (Item)placedItems.elementAt(j);
                if (savedRecords[i][0] == Game.stageData.id && savedRecords[i][1] == placed.layer && savedRecords[i][2] == placed.posX && savedRecords[i][3] == placed.posY && savedRecords[i][4] == placed.kind) {
                    placedItems.removeElement(placed);
                } else {
                    ++j;
                }
            }
            ++i;
        }
    }

    /**
     * Adds xp and, once the threshold is reached, carries the excess into a recursive call so that
     * one large gain can raise several levels. Example at level 1 (threshold 81) with progress 0
     * and xp 200: the overflow is 119. upgrade(2) resets progress, and the recursive call adds 119
     * against the new threshold of 192, leaving progress at 119.
     */
    public final void progressUpgrade(int xp) {
        int overflow;
        this.progress += xp;
        if (this.progress >= this.progressNeeded) {
            overflow = this.progress - this.progressNeeded;
            // Leaves progress exactly at the threshold. If a level cap returns below, progress
            // stays there and the next call overflows again right away.
            this.progress -= overflow;
            // The cap is level 10 when BattleState.hardMode is 0 and level 20 otherwise.
            if (BattleState.hardMode == 0) {
                if (this.level >= 10) {
                    return;
                }
            } else if (this.level >= 20) {
                return;
            }
            boolean firstUpgrade = false;
            // A zero in Game.upgradeStats[0] marks that no snapshot is held. The level, power and
            // attackBonus of equipped slot 0 are saved before the upgrade changes them.
            if (Game.upgradeStats[0] == 0) {
                firstUpgrade = true;
                Game.upgradeStats[0] = Item.equippedItems[0].level;
                Game.upgradeStats[1] = Item.equippedItems[0].power;
                Game.upgradeStats[2] = Item.equippedItems[0].attackBonus;
            }
            // A snapshot taken in this call is dropped when the upgrade fails, and a failed
            // upgrade shows no panel. Otherwise state -4 is entered now if the canvas is in state
            // 0, or queued through Game.nextState.
            if (!this.upgrade(this.level + 1)) {
                if (firstUpgrade) {
                    Game.upgradeStats[0] = 0;
                }
            } else if (GameMidlet.gameCanvas.game.state == 0) {
                GameMidlet.gameCanvas.game.setState((byte)-4);
            } else {
                Game.nextState = -4;
            }
            System.out.println("N\u00e2ng c\u1ea5p v\u0169 kh\u00ed");
            // Runs even when upgrade failed. In that case upgrade has still reset progress to 0 if
            // its target was 20 or below, so the carried overflow counts toward the new threshold.
            this.progressUpgrade(overflow);
        }
    }

    /**
     * Records are appended without a duplicate check, so the same tuple can be stored more than
     * once; removeSaved then simply tests it again.
     */
    public static void addSavedRecord(int mapId, int layer, int x, int y, int kind) {
        if (savedRecords == null) {
            savedRecords = new int[5][5];
        }
        // Grows by five rows when full: after the fifth record the array has 10 rows. arraycopy
        // moves the existing row arrays into the new outer array.
        if (savedCount == savedRecords.length) {
            int[][] newSaved = new int[savedCount + 5][5];
            System.arraycopy(savedRecords, 0, newSaved, 0, savedCount);
            savedRecords = newSaved;
        }
        savedRecords[savedCount][0] = mapId;
        savedRecords[savedCount][1] = layer;
        savedRecords[savedCount][2] = x;
        savedRecords[savedCount][3] = y;
        savedRecords[savedCount][4] = kind;
        ++savedCount;
    }

    /**
     * Writes a short count and then five ints per record in the order map id, layer, x, y, kind,
     * which is 2 + 20·n bytes. Any exception is caught and only printed, so the caller cannot tell
     * whether the write finished.
     */
    public static void saveRecords(DataOutputStream out) {
        try {
            out.writeShort(savedCount);
            int i = 0;
            while (i < savedCount) {
                out.writeInt(savedRecords[i][0]);
                out.writeInt(savedRecords[i][1]);
                out.writeInt(savedRecords[i][2]);
                out.writeInt(savedRecords[i][3]);
                out.writeInt(savedRecords[i][4]);
                ++i;
            }
            System.out.println("Lưu vào mục mặt đất (tối đa thuốc) thành công");
        }
        catch (Exception e) {
            System.out.println("Lưu vào mục mặt đất (tối đa thuốc) lỗi");
        }
    }

    /**
     * Reads the layout saveRecords writes and appends each record through addSavedRecord. Existing
     * records are kept, so loading twice duplicates them.
     */
    public static void loadRecords(DataInputStream in) {
        try {
            short count = in.readShort();
            int i = 0;
            while (i < count) {
                // Java evaluates arguments left to right, so the five reads land in mapId, layer,
                // x, y, kind order. If an exception occurs part way through, the records read
                // before it stay added.
                Item.addSavedRecord(in.readInt(), in.readInt(), in.readInt(), in.readInt(), in.readInt());
                ++i;
            }
            System.out.println("Đọc bài báo trên mặt đất (tối đa thuốc) thành công");
        }
        catch (Exception e) {
            System.out.println("Đọc bài báo trên mặt đất (tối đa thuốc) lỗi");
        }
    }
}
