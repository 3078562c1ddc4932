/*
 * Reuses the CreditsScene flow for a single closing page. The overridden showImage and showLine,
 * which CreditsScene.onAttach calls, clear the picture and show endingText. hasNextLine returns
 * false without moving lineIndex, so the first completed reveal makes advance set both flags, and
 * tick then calls finish, which opens chapter 3 or the main menu.
 */
package org.welrera.mia.credits;

import org.welrera.mia.ChapterScene;
import org.welrera.mia.GameSettings;
import org.welrera.mia.MainMenuScreen;
import org.welrera.mia.SquareTransition;

public final class EndingScene extends CreditsScene
{
  private static String endingText = "Đầy trời mây đen đã tiêu tán | biển rộng khôi phục nhan sắc | trong thiên địa tái hiện Hải Thiên toàn là || ù ù tiếng trống trận dần dần dẹp loạn | anh hùng ca ngợi ca ở thế giới tất cả hẻo lánh vịnh xướng || ca ngợi chính nghĩa | ca ngợi thần minh | ca ngợi đánh bại ác ma chi vương anh hùng || ca xướng dũng cảm | ca xướng nhân từ | ca xướng tín niệm || nhưng mà | tựa như hữu quang tất có thầm | có sanh tất có tử đồng dạng | tà ác bởi vì chính nghĩa tồn tại | mà như trước tồn tại || anh hùng cước bộ nhưng không dừng lại nghỉ | anh hùng của chúng ta tại khen trong tiếng ca lần nữa giương buồm xuất phát | tìm kiếm mất tích đồng bọn || còn có | trong lòng bất an || bởi vì Ma vương cuối cùng nguyền rủa | nguyền rủa vẫn đang tại không trung tiếng vọng...... | tiếng vọng...... | như trọng trong mây tiếng sấm liên tục || mà lòng đất ở chỗ sâu trong | viễn cổ hỗn độn rục rịch...... ||||To Be Continue";

  public final void showLine()
  {
    getTextBox().setText(endingText);
  }

  public final void showImage()
  {
    getTextBox().setImage(null, 0);
  }

  public final boolean hasNextLine()
  {
    return false;
  }

  public final void finish() {
    reset(0);
    // Unlike CreditsScene.finish, this does not set the intro-shown flag.
    if (GameSettings.hasNextChapter())
    {
      getManager().show(new SquareTransition(new ChapterScene(3)));
    }
    else
      getManager().show(new SquareTransition(new MainMenuScreen()));
  }
}
