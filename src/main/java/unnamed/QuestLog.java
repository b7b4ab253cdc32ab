/*
 * Tracks the player's quests as rows of {id, progress, state} and advances them from reported
 * events. addQuest places rows in the first free slot or grows the table, onEvent marks an
 * unfinished quest done when a matching event arrives, and completeQuest pays the reward and
 * records the highest finished id. save and load write and read lastCompleted and the rows in the
 * same order. All of this is static state shared by every caller.
 */
package unnamed;

import com.hf.base.Resources;

import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Graphics;

public final class QuestLog {
   // Last reported event: {flag, event type, target id}
   private static int[] lastEvent = new int[3];
   /**
    * Indexed by quest id; its length of 12 also sets the valid id range that addQuest accepts.
    */
   public static String[] descriptions = new String[]{"Ch\u00faa gi\u1eadn d\u1eef Sammael d\u1eabn m\u1ecdi ng\u01b0\u1eddi tr\u1edf n\u00ean \u00f4 nhi\u1ec5m ban \u0111\u1ea7u g\u1ea5u x\u00e3 h\u1ed9i h\u00e0i h\u00f2a, cho m\u00e1u c\u1ee7a m\u00ecnh \u0111\u1ec3 t\u1ecf l\u00f2ng k\u00ednh tr\u1ecdng v\u1edbi nh\u1eefng ng\u01b0\u1eddi \u0111\u00e3 ch\u1ebft do t\u1ee9c gi\u1eadn n\u00f3. * Angry * anh ta gi\u1ebft n\u00f3!", "Aten \u00e1c Ch\u00faa Levy c\u1ee7a \u00f4ng \u00e1c v\u1edbi con ng\u01b0\u1eddi, \u00f4ng c\u00f3 th\u1ec3 tho\u00e1t kh\u1ecfi thanh l\u1ecdc c\u1ee7a Thi\u00ean Ch\u00faa. * Evil * n\u00f3 \u0111\u1ec3 l\u00e0m s\u1ea1ch n\u00f3!", "Montis thu h\u00fat ng\u01b0\u1eddi d\u00e2n \u0111\u01b0\u1ee3c bi\u1ebfn th\u00e0nh m\u1ed9t con qu\u00e1i v\u1eadt \u0111\u1ea7y g\u1ee3i c\u1ea3m, c\u00f3 th\u1ec3 ph\u1ea3i \u0111\u1ed1i m\u1eb7t v\u1edbi Montis di\u1ec7t tr\u1eeb ch\u00fang. * Eros * \u0111\u1ec3 thanh t\u1ea9y t\u00e2m h\u1ed3n c\u1ee7a nh\u1eefng ng\u01b0\u1eddi t\u1ed9i l\u1ed7i", "Ch\u1ec9 Beru tr\u00f2 ch\u01a1i \u0111\u1ec3 gi\u1ebft ch\u1ebft \u0111\u1ec3 c\u1ee9u nh\u1eefng ng\u01b0\u1eddi mang \u0111i \u0103n. \u0110\u1ec3 gi\u1ebft c\u00e1c tr\u00f2 ch\u01a1i * ph\u1ea3i * Beru", "Phyllis ph\u1ea3n b\u1ed9i ch\u00faa t\u1ec3 c\u1ee7a m\u00ecnh t\u1ea5t c\u1ea3 nh\u1eefng ng\u01b0\u1eddi ch\u00e2n th\u00e0nh \u0111\u1ec3 t\u1eeb b\u1ecf m\u1ed9t c\u00e1i g\u00ec \u0111\u00f3, Thi\u00ean Ch\u00faa s\u1ebd kh\u00f4ng tha th\u1ee9 cho h\u1ecd. \u0110\u1ec3 * * ph\u1ea3n b\u1ed9i tr\u1eebng ph\u1ea1t anh ta!", "Ch\u00faa, Thi\u00ean Ch\u00faa v\u00e0 ki\u1ec3m so\u00e1t l\u00f2ng tham c\u1ee7a nh\u1eefng ng\u01b0\u1eddi theo \u00f4ng \u0111i\u00ean \u0103n th\u1ecbt tham lam, Thi\u00ean Ch\u00faa s\u1ebd l\u00e0m cho h\u1ecd \u0111\u1ebfn \u0111\u1ec3 c\u01b0\u1edbp b\u00f3c c\u1ee7a c\u1ea3i n\u00f4n. * Tham lam * \u0111\u1ec3 t\u00ecm ki\u1ebfm Thi\u00ean Ch\u00faa v\u00e0 nh\u1eefng ng\u01b0\u1eddi theo \u00f4ng b\u00e2y gi\u1edd!", "\u0110\u1ee9c tin Beru \u0111ua \u0111i\u00ean cu\u1ed3ng m\u00ea \u0103n tham u\u1ed1ng th\u1ef1c ph\u1ea9m l\u00e0 ch\u1ea5t th\u1ea3i c\u1ee7a ng\u01b0\u1eddi, h\u00e3y lo\u1ea1i b\u1ecf t\u1ea5t c\u1ea3 c\u00e1c ch\u1ea5t th\u1ea3i \u0111\u00f3. * T\u00ednh m\u00ea \u0103n u\u1ed1ng * \u0111\u1ec3 t\u00ecm th\u1ea5y h\u1ecd!", "Ch\u1ec9 Montis xo\u00e1, c\u00f3 th\u1ec3 \u0111\u01b0\u1ee3c ho\u00e0n to\u00e0n mang \u0111i b\u1edfi nh\u1eefng ng\u01b0\u1eddi c\u1ee9u h\u1ed9 ng\u01b0\u1eddi y\u00eau th\u01b0\u01a1ng v\u00e0 mong mu\u1ed1n. Montis * n\u00f3 \u0111\u1ec3 t\u00ecm *", "Gianni th\u00f4ng qua ki\u1ec3m so\u00e1t c\u1ee7a \u00f4ng v\u1ec1 ch\u00ednh t\u1ea3 \u00e1c c\u1ee7a nh\u1eefng ng\u01b0\u1eddi \u0111ang b\u1ed1i r\u1ed1i, ch\u1ec9 \u0111\u1ec3 gi\u1ebft anh ta, \u0111\u1ec3 cho nh\u1eefng ng\u01b0\u1eddi n\u00e0y tr\u1edf l\u1ea1i cu\u1ed9c s\u1ed1ng. * Ngo\u1ea1i \u0111\u1ea1o * \u0111\u1ec3 t\u00ecm th\u1ea5y anh ta!\r\n", "Arnold \u0111\u1ed5 l\u1ed7i cho b\u1ea1o l\u1ef1c, ch\u1ec9 \u0111\u1ec3 gi\u1ebft \u00f4ng \u0111\u1ec3 ti\u1ebfp t\u1ee5c m\u1ed9t th\u1ebf gi\u1edbi h\u00f2a b\u00ecnh! * B\u1ea1o l\u1ef1c * \u0111\u1ec3 t\u00ecm anh ta v\u00e0 gi\u1ebft anh ta!", "Minos giam linh h\u1ed3n l\u00e0 n\u01a1i n\u00e0o \u0111\u1ec3 \u0111i, nh\u01b0ng \u0111i d\u1ea1o xung quanh \u1edf ph\u00eda b\u00ean trong nh\u00e0 t\u00f9. Ph\u1ee5 c\u1ee7a nh\u00e0 t\u00f9 \u0111\u1ec3 c\u00e1c * * \u0111\u1ec3 lo\u1ea1i b\u1ecf nh\u1eefng linh h\u1ed3n ma qu\u1ef7", "\u0110\u00e2y s\u1ebd l\u00e0 nhi\u1ec7m v\u1ee5 cu\u1ed1i c\u00f9ng c\u1ee7a b\u1ea1n \u0111\u1ec3 ho\u00e0n th\u00e0nh n\u00f3, v\u00e0 nh\u00e2n lo\u1ea1i s\u1ebd bao gi\u1edd th\u1ef1c s\u1ef1 tr\u1edf l\u1ea1i cu\u1ed9c s\u1ed1ng t\u1ed1t \u0111\u1eb9p. \u0110\u1ec3 tr\u1eebng ph\u1ea1t \u00e1c * ph\u1ea3i * Minos"};
   /**
    * Indexed by quest id, parallel to descriptions.
    */
   public static String[] completionTexts = new String[]{"Samael \u0111\u00e3 nh\u1eadn ph\u1ea7n th\u01b0\u1edfng do c\u1ee7a m\u00ecnh, nh\u1eefng ng\u01b0\u1eddi t\u1ee9c gi\u1eadn cu\u1ed1i c\u00f9ng t\u0129nh l\u1eb7ng ph\u1ea7n th\u01b0\u1edfng nhi\u1ec7m v\u1ee5: vai tr\u00f2 c\u1ee7a kinh nghi\u1ec7m trong ti\u1ec1n 200 40", "Levy Aten l\u1ecdc b\u1edfi Thi\u00ean Ch\u00faa, l\u00e0 \u00f4ng b\u1ecb nhi\u1ec5m ch\u1ea5t con ng\u01b0\u1eddi c\u1ee7a l\u00f2ng nh\u00e2n l\u1ea1i ti\u1ebfp t\u1ee5c khen th\u01b0\u1edfng nhi\u1ec7m v\u1ee5: vai tr\u00f2 c\u1ee7a kinh nghi\u1ec7m trong ti\u1ec1n 400 60", "S\u1ee9c quy\u1ebfn r\u0169 c\u1ee7a t\u00e2m h\u1ed3n b\u1edfi Montis cu\u1ed1i c\u00f9ng \u0111\u00e3 \u0111\u01b0\u1ee3c nhi\u1ec7m v\u1ee5 gi\u1ea3i ph\u00f3ng: vai tr\u00f2 c\u1ee7a kinh nghi\u1ec7m trong ti\u1ec1n 600 80", "S\u1ed1 ph\u1eadn c\u1ee7a ch\u1ea5t th\u1ea3i l\u00e0 m\u1ed9t trong nh\u1eefng ng\u01b0\u1eddi \u0111\u00f3! Quest: vai tr\u00f2 c\u1ee7a kinh nghi\u1ec7m trong ti\u1ec1n 180 1600", "Phyllis \u0111\u00e3 \u0111\u01b0\u1ee3c x\u1eed l\u00fd nghi\u00eam, nh\u1ea7m l\u1eabn con ng\u01b0\u1eddi \u00f4ng \u0111\u00e3 d\u1ea7n d\u1ea7n h\u1ed3i ph\u1ee5c s\u1ef1 ch\u00e2n th\u00e0nh v\u00e0 ph\u1ea7n th\u01b0\u1edfng quest t\u1ed1t: vai tr\u00f2 c\u1ee7a kinh nghi\u1ec7m trong ti\u1ec1n 120 1000", "Mammon v\u00e0 nh\u1eefng ng\u01b0\u1eddi theo \u00f4ng s\u1ebd kh\u00f4ng ngh\u0129 v\u1ec1 k\u1ebft qu\u1ea3 m\u01a1 \u01b0\u1edbc s\u1ebd \u0111\u01b0\u1ee3c nh\u01b0 th\u1ebf n\u00e0y ... ... c\u00e1c ph\u1ea7n th\u01b0\u1edfng nhi\u1ec7m v\u1ee5: vai tr\u00f2 c\u1ee7a kinh nghi\u1ec7m trong ti\u1ec1n 140 1200", "C\u00e1c nh\u00e0 l\u00e3nh \u0111\u1ea1o ti\u1ebfp theo s\u1ebd ph\u1ea3i \u0111\u1ed1i m\u1eb7t tham \u0103n, \u00f4ng l\u00e0 m\u1ed9t th\u1ee7 ph\u1ea1m th\u1ea3i! Quest: vai tr\u00f2 c\u1ee7a kinh nghi\u1ec7m trong ti\u1ec1n 160 1400", "Soul d\u1ee5 d\u1ed7 b\u1edfi Montis ho\u00e0n to\u00e0n mi\u1ec5n ph\u00ed c\u1ee7a ph\u1ea7n th\u01b0\u1edfng nhi\u1ec7m v\u1ee5: vai tr\u00f2 c\u1ee7a kinh nghi\u1ec7m trong ti\u1ec1n 180 1600", "B\u1edfi Gianni nh\u1ea7m l\u1eabn gi\u1eefa nh\u1eefng ng\u01b0\u1eddi t\u1ed1t l\u00e0 cu\u1ed1i c\u00f9ng c\u00f3 th\u1ec3 tr\u1edf l\u1ea1i cu\u1ed9c s\u1ed1ng b\u00ecnh th\u01b0\u1eddng c\u1ee7a h\u1ecd! Quest: vai tr\u00f2 c\u1ee7a kinh nghi\u1ec7m trong ti\u1ec1n 200 1800", "Arnold cu\u1ed1i c\u00f9ng \u0111\u00e3 ch\u1ebft! Quest: vai tr\u00f2 c\u1ee7a kinh nghi\u1ec7m trong ti\u1ec1n 220 2000", "Lo\u1ea1i b\u1ecf c\u00e1c linh h\u1ed3n x\u1ea5u xa, b\u1ea1n s\u1eafp ph\u1ea3i \u0111\u1ed1i m\u1eb7t s\u1ebd l\u00e0 tuy\u1ec7t v\u1eddi Minoan, h\u00e3y c\u1ea9n th\u1eadn! Quest: vai tr\u00f2 c\u1ee7a kinh nghi\u1ec7m trong ti\u1ec1n 240 2200", "Con ng\u01b0\u1eddi s\u1ebd bi\u1ebft \u01a1n b\u1ea1n, t\u00ean c\u1ee7a b\u1ea1n s\u1ebd \u0111\u01b0\u1ee3c vi\u1ebft v\u00e0o c\u00e1c trang c\u1ee7a l\u1ecbch s\u1eed nh\u00e2n lo\u1ea1i! Quest: vai tr\u00f2 c\u1ee7a kinh nghi\u1ec7m trong ti\u1ec1n 260 2400"};
   // Per quest: {experience, money}
   private static int[][] rewards = new int[][]{{40, 200}, {60, 400}, {80, 600}, {180, 1600}, {120, 1000}, {140, 1200}, {160, 1400}, {180, 1600}, {200, 1800}, {220, 2000}, {240, 2200}, {260, 2400}};
   // Each row: {quest id (-1 = free slot), progress, state (0 = not done)}
   public static int[][] quests;
   /**
    * Holds the highest id passed to completeQuest; -1 means none yet.
    */
   public static int lastCompleted = -1;

   /**
    * Adds a quest with zero progress and state 0, which onEvent treats as not done; returns false
    * for an id outside 0..11.
    */
   public static boolean addQuest(int questId) {
      return addQuest(questId, 0, 0);
   }

   /**
    * Rejects ids outside descriptions before touching the table, so an invalid id never creates or
    * grows it. A duplicate id is not checked and gets a second row.
    */
   private static boolean addQuest(int questId, int progress, int state) {
      if (questId >= descriptions.length || questId < 0) {
         return false;
      } else {
         // The first call creates one row marked free with -1, so the slot search below finds it.
         if (quests == null) {
            quests = new int[1][3];
            quests[0][0] = -1;
         }

         int slot;
         // Stops at the first row whose id is negative, or at the table's length if every row is
         // taken.
         for(slot = 0; slot < quests.length && quests[slot][0] >= 0; ++slot);

         // With no free row, the table grows by exactly one row, and that new row becomes the
         // slot. Only the old rows are copied, so the new row starts as zeros and is overwritten
         // just below. Example: with three full rows, slot is 3 and the new table has four rows.
         if (slot == quests.length) {
            int[][] grown = new int[quests.length + 1][3];
            System.arraycopy(quests, 0, grown, 0, quests.length);
            quests = grown;
         }

         quests[slot][0] = questId;
         quests[slot][1] = progress;
         quests[slot][2] = state;
         return true;
      }
   }

   /**
    * Records the event and then checks each row. A row with an id from 0 to 11 and state 0 is
    * marked done when the event type is 1 and the target id equals that quest's required target.
    * The source argument is not read.
    */
   public static void onEvent(int source, int eventType, int targetId) {
      // Sets the flag before the loop, so the flag test on the match line always passes in this
      // method.
      lastEvent[0] = 1;
      lastEvent[1] = eventType;
      lastEvent[2] = targetId;

      for(int index = 0; quests != null && index < quests.length; ++index) {
         // Rows with any other id, such as a free -1 slot, are skipped.
         switch(quests[index][0]) {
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
            System.out.println("C\u1eadp nh\u1eadt c\u00e1c nhi\u1ec7m v\u1ee5:" + quests[index][0]);
            // Only state 0 is checked, so once a match raises state to 1 the row stops reacting to
            // later events.
            if (quests[index][2] == 0) {
               System.out.println("Kh\u00f4ng ho\u00e0n th\u00e0nh nhi\u1ec7m v\u1ee5");
               // Target id this quest is waiting for
               int requiredTarget = 0;
               // Required target for each quest id: 0, 1 and 2 wait for id+1, 3 waits for 10, 4 to
               // 6 wait for their own id, 7 waits for 11, 8 to 10 wait for id-1, and 11 waits for
               // 12. For example, quest 9 needs target 8 and quest 3 needs target 10.
               switch(quests[index][0]) {
               case 0:
               case 1:
               case 2:
                  requiredTarget = quests[index][0] + 1;
                  break;
               case 3:
                  requiredTarget = 10;
                  break;
               case 4:
               case 5:
               case 6:
                  requiredTarget = quests[index][0];
                  break;
               case 7:
                  requiredTarget = 11;
                  break;
               case 8:
               case 9:
               case 10:
                  requiredTarget = quests[index][0] - 1;
                  break;
               case 11:
                  requiredTarget = 12;
                  break;
               default:
                  break;
               }

               System.out.println(requiredTarget + " " + lastEvent[2] + " " + lastEvent[1]);
               // An event only advances quests when its type is 1. If the same quest id sits in
               // two rows, both advance on one event.
               if (lastEvent[0] == 1 && lastEvent[1] == 1 && lastEvent[2] == requiredTarget) {
                  // Progress and state go up together, so a single matching event takes a row from
                  // 0/0 to 1/1.
                  quests[index][1]++;
                  quests[index][2]++;
                  System.out.println("Nhi\u1ec7m v\u1ee5" + quests[index][0]);
               }
            }
            break;
         default:
            break;
         }
      }

   }

   public static int getLastCompleted() {
      return lastCompleted;
   }

   /**
    * Ids 0 to 11 add experience and money from their rewards row and show a popup with the money
    * amount. Any id still updates lastCompleted, even an id that pays nothing. This method does
    * not read or change the quest rows, so marking a row done in onEvent and paying for it here
    * are separate calls.
    */
   public static void completeQuest(int questId) {
      switch(questId) {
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
         Game.player.addExperience(rewards[questId][0]);
         Game.player.addMoney(rewards[questId][1]);
         // The popup is placed at the player's position plus the stage offsets, then raised by 60,
         // by the fourth value of frame entry 15 and by 3 more. It is anchored at its bottom
         // centre.
         Popup.show(Game.player.x + Game.stageData.offsetX, Game.player.y + Game.stageData.offsetY - 60 - Resources.imageFrames[15][3] - 3, 0, rewards[questId][1], Resources.image, Resources.imageFrames[15], 1, Graphics.BOTTOM | Graphics.HCENTER);
         break;
      default:
         break;
      }

      // Keeps the maximum rather than the latest id. For example, completing 5 and then 2 leaves
      // 5.
      lastCompleted = lastCompleted > questId?lastCompleted:questId;
   }

   /**
    * Writes lastCompleted, then the row count, then three ints per row in id, progress, state
    * order. This is the exact order load reads back. A null table is written as a count of 0. Any
    * exception is caught and only logged, so the caller is not told that the save failed.
    */
   public static void save(DataOutputStream stream) {
      try {
         stream.writeInt(lastCompleted);
         if (quests != null) {
            stream.writeInt(quests.length);

            for(int index = 0; index < quests.length; ++index) {
               stream.writeInt(quests[index][0]);
               stream.writeInt(quests[index][1]);
               stream.writeInt(quests[index][2]);
            }
         } else {
            stream.writeInt(0);
         }

         System.out.println("L\u01b0u c\u00e1c c\u00f4ng vi\u1ec7c \u0111\u01b0\u1ee3c ho\u00e0n t\u1ea5t");
      } catch (Exception ex) {
         System.out.println("L\u01b0u l\u1ed7i nhi\u1ec7m v\u1ee5");
      }

   }

   /**
    * Reads in the order save writes. Each row goes through addQuest, so rows are appended to
    * whatever table already exists rather than replacing it. A row whose id is outside 0..11 is
    * dropped. If a read fails partway, the rows read so far stay in place and lastCompleted keeps
    * the value already read.
    */
   public static void load(DataInputStream stream) {
      try {
         lastCompleted = stream.readInt();
         int count = stream.readInt();

         for(int index = 0; index < count; ++index) {
            // Java evaluates arguments left to right, so the three reads land in the id, progress,
            // state order that save wrote.
            addQuest(stream.readInt(), stream.readInt(), stream.readInt());
         }
      } catch (Exception ex) {
         System.out.println("L\u1ed7i \u0111\u1ecdc ghi nhi\u1ec7m v\u1ee5");
      }

   }
}
