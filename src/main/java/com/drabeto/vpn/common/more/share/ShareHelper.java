/*
 * Builds the list of share channels and carries out a share to the one the user picks. Channels
 * are read once from array resources into a static list. They are then matched against activities
 * that accept a plain-text send, which supply their icon, label and ResolveInfo. A background
 * thread guarded by an atomic flag does the loading and passes the result to each registered
 * callback. shareTo routes by channel key: clipboard copy, SMS compose, a chooser for unlisted
 * apps, a fixed-package send for three keys, or a direct launch of the matched component.
 */
package com.drabeto.vpn.common.more.share;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.LabeledIntent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.Telephony;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.fruit.vertex.vpn.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class ShareHelper {
    /**
     * Package-name fragments that mark an activity as a mail client. The "mail" channel matches a
     * resolved activity whose component name contains any of them.
     */
    private static final ArrayList<String> MAIL_PACKAGES = new ArrayList<>();
    /**
     * Set while launchChooserForOthers builds and starts its chooser, so a second call in that
     * window returns at once.
     */
    private static boolean isLaunching = false;
    /**
     * True while a background load runs. loadTargetsAsync claims it with compare-and-set.
     */
    private static final AtomicBoolean isSharing = new AtomicBoolean(false);

    static {
        MAIL_PACKAGES.add("com.android.mail");
        MAIL_PACKAGES.add("com.android.email");
        MAIL_PACKAGES.add("com.google.android.gm");

    }

    /**
     * Channels parsed from resources. The list is filled once and then reused, because
     * loadConfiguredTargets returns early when it is non-empty. loadTargets updates these same
     * objects on every load.
     */
    private static List<ShareTarget> targets = new ArrayList<>();
    /**
     * Names of enabled configured channels. The "more" chooser uses them to leave out apps already
     * listed on their own.
     */
    private final static List<String> knownPackages = new ArrayList<>();
    /**
     * Created lazily by addCallback. While it is null, notifyCallbacks drops results.
     */
    private static List<ShareCallback<List<ShareTarget>>> callbacks = null;

    /**
     * With a link, the type is image and the link goes in EXTRA_STREAM. Without one, the type is
     * plain text. The subject always comes from the feedback mail title resource.
     */
    private static Intent buildShareIntent(Context context, Uri link, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);

        if (link != null) {
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, link);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            intent.setType("text/plain");
        }

        intent.putExtra(Intent.EXTRA_TEXT, text);
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.feedback_mail_title));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * Synchronized on the class lock together with loadConfiguredTargets. Returns null when no
     * channel is configured. For each channel it scans the resolved activities in order and copies
     * icon, label and ResolveInfo from a match. It then overrides labels for three keys and keeps
     * only channels that have an icon.
     */
    private synchronized static List<ShareTarget> loadTargets(Context context) {
        loadConfiguredTargets(context);

        if (targets == null || targets.size() == 0) {
            return null;
        }

        // Empty text is enough, because only the list of matching activities is needed here.
        Intent intent = buildShareIntent(context, null, "");
        final List<ResolveInfo> resolves = ShareIntents.queryActivities(context, intent, 0);

        String flag;

        final List<ShareTarget> result = new ArrayList<>();

        for (ShareTarget target : targets) {
            for (ResolveInfo resolve : resolves) {
                flag = resolveComponentName(resolve);

                if ("mail".equals(target.getKey())) {

                    for (String mailPackage : MAIL_PACKAGES) {

                        if (flag.contains(mailPackage)) {
                            target.setIcon(resolve.loadIcon(context.getPackageManager()));
                            target.setLabel(resolve.loadLabel(context.getPackageManager()).toString());
                            target.setInfo(resolve);
                            // This break leaves only the mail-package loop. The scan of resolves
                            // goes on, so a later mail activity overwrites these fields and the
                            // last match wins.
                            break;
                        }
                    }

                } else if (flag.contains(target.getKey())) {
                    target.setIcon(resolve.loadIcon(context.getPackageManager()));
                    target.setLabel(resolve.loadLabel(context.getPackageManager()).toString());
                    target.setInfo(resolve);
                    // For other keys, the first activity whose component name contains the key
                    // wins and the rest are not checked.
                    break;
                }
            }

            // 自定义标题
            switch (target.getKey()) {
                case "more":
                    target.setLabel(context.getResources().getString(R.string.invite_friends_via_more));
                    break;
                case "com.android.mms":
                    target.setLabel(context.getResources().getString(R.string.invite_friends_via_mms_1));
                    break;
                case "copy":
                    target.setLabel(context.getResources().getString(R.string.invite_friends_via_copy));
                    break;
                default:
                    break;
            }

            // 抛弃没有图标的渠道
            if (target.getIcon() != null) {
                result.add(target);
            }
        }

        return result;
    }

    /**
     * Launches the channel's matched component with the message as plain text. A channel with no
     * ResolveInfo starts nothing.
     */
    private static void shareToTarget(@NonNull Context context, ShareTarget target, Uri link, String msg) {
        Intent intent = buildShareIntent(context, link, msg);

        ResolveInfo resolveInfo = target.getResolveInfo();

        if (resolveInfo != null && target.getKey().equals("mail")) {

            for (String mailPackage : MAIL_PACKAGES) {
                if (resolveInfo.activityInfo.packageName.contains(mailPackage)) {
                    ShareIntents.startTarget(context, intent, resolveInfo);
                    return;
                }
            }
        }

        if (resolveInfo != null) {
            ShareIntents.startTarget(context, intent, resolveInfo);
        }
    }

    /**
     * Pins the send to one package and shows it through a chooser titled with the activity title.
     * A bitmap is first inserted into the media store and sent as an image stream. A null bitmap
     * or an empty insert path falls back to plain text. Any exception is printed and swallowed.
     */
    private static void shareViaWhatsApp(Activity activity, Bitmap icon, String imgText, String text) {
        Intent sendIntent = new Intent("android.intent.action.SEND");
        sendIntent.setPackage("com.whatsapp");

        try {

            if (icon != null) {
                String path = MediaStore.Images.Media.insertImage(activity.getContentResolver(), icon, null, null);
                if (!TextUtils.isEmpty(path)) {
                    Uri imageUri = Uri.parse(path);
                    sendIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                    sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    sendIntent.setType("image/*");
                } else {
                    sendIntent.setType("text/plain");
                }
            } else {
                sendIntent.setType("text/plain");
            }

            sendIntent.putExtra(Intent.EXTRA_SUBJECT, imgText);
            sendIntent.putExtra(Intent.EXTRA_TEXT, text);

            activity.startActivity(Intent.createChooser(sendIntent, activity.getTitle()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("ResourceType")
    private synchronized static void loadConfiguredTargets(@NonNull Context context) {
        if (targets != null && targets.size() > 0) {
            return;
        }

        final TypedArray parentArray = context.getResources().obtainTypedArray(R.array.invite_friends_channel_order);
        final int parentSize = parentArray.length();

        for (int i = 0; i < parentSize; i++) {
            final int resId = parentArray.getResourceId(i, 0);
            final TypedArray array = context.getResources().obtainTypedArray(resId);
            final int size = array.length();

            if (size < 5) {
                array.recycle();
                continue;
            }

            final int enable = array.getInt(4, 0);
            if (enable == 0) {
                array.recycle();
                continue;
            }

            ShareTarget target = new ShareTarget();
            String channelName = array.getString(0);
            // isKnownPackage reads these names, so the "more" chooser hides apps that already have
            // a channel.
            knownPackages.add(channelName);
            target.setName(channelName);
            target.setSummary(array.getString(1));
            // The cast keeps only the low eight bits, so 300 becomes 44.
            target.setType((byte) array.getInt(2, 0));
            target.setMessage(array.getString(3));

            if (size >= 6) {
                int iconId = array.getResourceId(5, 0);
                Drawable icon = ContextCompat.getDrawable(context, iconId);
                target.setIcon(icon);
            }

            targets.add(target);
            array.recycle();
        }
        parentArray.recycle();
    }

    /**
     * Substring test: any known name found anywhere in the component name counts. A name equal to
     * a package prefix therefore matches every activity in that package.
     */
    private static boolean isKnownPackage(@NonNull String pkg) {
        for (String knowPkg : knownPackages) {
            if (pkg.contains(knowPkg)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Fills the channel template with imgText, then uses that text as the format argument of the
     * msgId string. It routes by key. Keys without a route of their own launch the matched
     * component.
     */
    public static void shareTo(@NonNull Activity activity, @NonNull ShareTarget target, Uri link, Bitmap icon, int msgId, String imgText) {
        String msg = formatText(activity, target.getTemplate(), imgText);
        String content = getString(activity, msgId, msg);

        if ("copy".equals(target.getKey())) {
            copyToClipboard(activity, content);
            Toast.makeText(activity, R.string.share_copy_link_tips, Toast.LENGTH_SHORT).show();
        } else if ("more".equals(target.getKey())) {
            launchChooserForOthers(activity, activity.getResources().getString(R.string.share_invite_more_title), link, content);
        } else if ("com.android.mms".equals(target.getKey())) {
            shareViaSms(activity, "sms", content);
        } else if ("com.whatsapp.ContactPicker".equals(target.getKey())) {
            shareViaWhatsApp(activity, icon, content, content);
        } else if ("jp.naver.line.android".equals(target.getKey())) {
            shareViaLine(activity, icon, content, content);
        } else if ("org.telegram.messenger".equals(target.getKey())) {
            shareViaTelegram(activity, icon, content, content);
        } else {
            shareToTarget(activity, target, null, content);
        }
    }

    /**
     * Pins the send to one package and shows a chooser. A bitmap goes to the media store and is
     * sent as an image stream. A null bitmap or an empty insert path leaves plain text.
     */
    public static void shareViaTelegram(Activity activity, Bitmap icon, String imgText, String text) {
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setPackage("org.telegram.messenger");

        if (icon != null) {
            String path = MediaStore.Images.Media.insertImage(activity.getContentResolver(), icon, null, null);
            if (!TextUtils.isEmpty(path)) {
                Uri imageUri = Uri.parse(path);
                sendIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                sendIntent.setType("image/*");
            } else {
                sendIntent.setType("text/plain");
            }
        } else {
            sendIntent.setType("text/plain");
        }

        sendIntent.putExtra(Intent.EXTRA_SUBJECT, imgText);
        sendIntent.putExtra(Intent.EXTRA_TEXT, text);

        activity.startActivity(Intent.createChooser(sendIntent, activity.getTitle()));
    }

    /**
     * Addresses one named activity through setComponent rather than just a package. Image and text
     * handling is the same as the other fixed-target senders.
     */
    public static void shareViaLine(Activity activity, Bitmap icon, String imgText, String text) {
        ComponentName cname = new ComponentName("jp.naver.line.android", "jp.naver.line.android.activity.selectchat.SelectChatActivity");
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        if (icon != null) {
            String path = MediaStore.Images.Media.insertImage(activity.getContentResolver(), icon, null, null);
            if (!TextUtils.isEmpty(path)) {
                Uri imageUri = Uri.parse(path);
                shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                shareIntent.setType("image/*");
            } else {
                shareIntent.setType("text/plain");
            }
        } else {
            shareIntent.setType("text/plain");
        }
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, imgText);
        shareIntent.putExtra(Intent.EXTRA_TEXT, text);
        shareIntent.setComponent(cname);
        activity.startActivity(Intent.createChooser(shareIntent, activity.getTitle()));
    }

    /**
     * Builds a chooser for apps that have no channel of their own, and returns early when nothing
     * handles the intent. For example, with handlers A (listed), B and C, the base intent is
     * pinned to B. Labeled intents for B and C are then added through EXTRA_INITIAL_INTENTS.
     */
    private static void launchChooserForOthers(@NonNull Context context, String tipsTxt, Uri link, String msg) {
        if (isLaunching) {
            return;
        }

        isLaunching = true;

        Intent intent = buildShareIntent(context, link, msg);

        final PackageManager manager = context.getPackageManager();
        List<ResolveInfo> resList = manager.queryIntentActivities(intent, 0);

        if (resList.isEmpty()) {
            isLaunching = false;
            return;
        }

        List<Intent> others = new ArrayList<>();
        List<Intent> targetedShareIntents = new ArrayList<>();

        String flag;
        String pkg;

        boolean firstTime = true;
        for (final ResolveInfo resInfo : resList) {
            final Intent targeted = new Intent(Intent.ACTION_SEND);
            targeted.setType(intent.getType());

            pkg = resInfo.activityInfo.packageName;
            flag = resolveComponentName(resInfo);

            // 跳过已在列表中单独展示的渠道
            if (isKnownPackage(flag)) {
                continue;
            }

            // Pinning the base intent to the first unlisted package keeps the chooser's own list
            // to that app. The rest arrive as initial intents. If every handler is listed, the
            // base stays unpinned.
            if (firstTime) {
                intent.setPackage(pkg);
                firstTime = false;
            }

            targeted.setPackage(pkg);
            others.add(targeted);

            final Intent targetedIntent = new Intent();
            targetedIntent.setComponent(new ComponentName(pkg, resInfo.activityInfo.name));
            targetedIntent.setAction(Intent.ACTION_SEND);
            targetedIntent.setType(intent.getType());
            targetedIntent.putExtra(Intent.EXTRA_TEXT, msg);
            // LabeledIntent carries the resolved label and icon, so the chooser shows each app as
            // the package manager names it.
            targetedShareIntents.add(new LabeledIntent(targetedIntent, pkg, resInfo.loadLabel(manager), resInfo.icon));
        }

        final LabeledIntent[] extra = targetedShareIntents.toArray(
                new LabeledIntent[targetedShareIntents.size()]);
        Intent chooserIntent = Intent.createChooser(intent, tipsTxt);

        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, extra);
        context.startActivity(chooserIntent);

        isLaunching = false;
    }

    /**
     * For an activity alias, targetActivity holds the real activity, so key matching sees its
     * class name.
     */
    private static String resolveComponentName(ResolveInfo resInfo) {
        return resInfo.activityInfo.targetActivity == null ? resInfo.activityInfo.name : resInfo.activityInfo.targetActivity;
    }

    /**
     * @param tpl  模板
     * @param text 待替换的参数
     * @return 返回格式化好分享内容
     */
    public static String formatText(Context context, String tpl, String text) {
        return TextFormatter.format(context, tpl, text);
    }

    /**
     * Starts a new thread on each call. If a load is already running, the new thread returns
     * without loading or notifying. Callbacks registered before the running load finishes still
     * get its result.
     */
    public static void loadTargetsAsync(@NonNull Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Checked and set in one step, so two quick calls cannot both load.
                if (!isSharing.compareAndSet(false, true)) {
                    return;
                }

                // The flag is released only after every callback has returned.
                notifyCallbacks(loadTargets(context));
                isSharing.set(false);
            }
        }).start();
    }

    /**
     * msg is the resource's format argument. For example, "Try it: %1$s" with msg "abc" gives "Try
     * it: abc".
     */
    private static String getString(Context context, int resId, String msg) {
        return context.getResources().getString(resId, msg);
    }

    /**
     * Only the "sms" channel type does anything. It opens a compose screen with an empty smsto:
     * address and the text in the "sms_body" extra. From KitKat on, it is pinned to the default
     * SMS app when one is set. With no handler, a toast is shown instead.
     */
    private static void shareViaSms(@NonNull Context context, String channelType, String msg) {
        if ("sms".equals(channelType)) {
            String SMSToUri = "smsto:";
            Uri smsToUri = Uri.parse(SMSToUri);
            Intent sendIntent = new Intent(Intent.ACTION_SENDTO, smsToUri);
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    String smsPkg = Telephony.Sms.getDefaultSmsPackage(context);

                    if (smsPkg != null) {
                        sendIntent.setPackage(smsPkg);
                    }

                    sendIntent.putExtra("sms_body", msg);
                    context.startActivity(sendIntent);
                } else {
                    sendIntent.putExtra("sms_body", msg);
                    context.startActivity(sendIntent);
                }
            } catch (ActivityNotFoundException e) {
                Toast.makeText(context, R.string.invite_no_sms_client, Toast.LENGTH_SHORT).show();
            }
        }
    }

    private static void copyToClipboard(@NonNull Context context, String text) {
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Replaces whatever clip was on the clipboard before.
        manager.setPrimaryClip(ClipData.newPlainText("Label", text));
    }

    public static void addCallback(ShareCallback<List<ShareTarget>> callback) {
        if (callbacks == null) {
            // Safe to add to while the loader thread notifies.
            callbacks = new CopyOnWriteArrayList<>();
        }

        // contains uses equals, so the same listener object is registered only once.
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    /**
     * Runs callbacks in registration order on the calling thread, which for loadTargetsAsync is
     * the loader thread. The list is null when no channel is configured.
     */
    private static void notifyCallbacks(List<ShareTarget> list) {
        if (callbacks == null) {
            return;
        }

        for (ShareCallback<List<ShareTarget>> callback : callbacks) {
            callback.onResult(list);
        }
    }
}
