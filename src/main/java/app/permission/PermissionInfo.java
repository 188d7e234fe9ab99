/*
 * Holds a display title and description for a permission and turns a set of permission names into
 * the HTML-formatted message shown in PermissionHelper's rationale dialog. listFor matches the
 * input against fixed entries of PermissionHelper's arrays in a fixed order, and buildMessage
 * joins the results under a header with bold titles and <br/> breaks.
 */
package app.permission;

import java.util.ArrayList;
import java.util.List;

public class PermissionInfo {
    public String title;
    public String description;

    public PermissionInfo(String permission, String title, String description) {
        this.title = title;
        this.description = description;
    }

    public static String buildMessage(String[] permissions) {
        List<PermissionInfo> list = listFor(permissions);
        StringBuilder sb = new StringBuilder("为保证软件能稳定运行");
        sb.append("<br/>");
        sb.append("需要向您申请以下权限：");
        sb.append("<br/><br/>");
        for (int i = 0; i < list.size(); i++) {
            PermissionInfo m = list.get(i);
            sb.append("<b>").append(m.title).append("</b>");
            sb.append("<br/>");
            sb.append(m.description);
            // A blank line separates entries, and only a single break follows the last one.
            sb.append(i != list.size() - 1 ? "<br/><br/>" : "<br/>");
        }
        return sb.toString();
    }

    private static boolean contains(String[] permissions, String permission) {
        for (String s : permissions) {
            if (s.equals(permission)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Output order follows the three checks, not the input order, and permissions without an entry
     * are skipped, so such an input yields an empty list and buildMessage returns only the header.
     */
    public static List<PermissionInfo> listFor(String[] permissions) {
        List<PermissionInfo> list = new ArrayList<>();
        if (contains(permissions, PermissionHelper.BASIC_PERMISSIONS[0])) {
            list.add(new PermissionInfo(PermissionHelper.BASIC_PERMISSIONS[0], "读取手机状态信息", "获取设备信息，保护用户的账户安全，预防恶意程序及安全运营所需"));
        }
        if (contains(permissions, PermissionHelper.BASIC_PERMISSIONS[1])) {
            list.add(new PermissionInfo(PermissionHelper.BASIC_PERMISSIONS[1], "读写SD卡的权限", "为提升用户体验，我们将缓存图片、PS图片、设置参数保存到SD卡，为此需读取SD卡权限"));
        }
        if (contains(permissions, PermissionHelper.CAMERA_PERMISSIONS[0])) {
            list.add(new PermissionInfo(PermissionHelper.CAMERA_PERMISSIONS[1], "使用手机摄像头和相册", "把照片和图片合成，使用相册图片修改图片，保存合成图片到相册，我们将使用该权限"));
        }
        return list;
    }
}
