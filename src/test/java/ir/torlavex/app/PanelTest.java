/*
 * Exercises the poet's screens end to end against the in-memory backend. The scenarios cover
 * creating and editing a poet profile with a cropped photo, listing one poet's poems, and
 * registering a new poem with a recording once credit exists. The last one edits, plays and
 * deletes a poem. Each scenario taps the real activities under Robolectric, then reads the stored
 * result back from the backend through call and served, so the assertions check what was actually
 * sent and not only what the screen shows. The helpers here fill text fields, declare a
 * microphone, place the recorder's output file and look up a poem by SeID.
 */
package ir.torlavex.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.theartofdev.edmodo.cropper.CropImageActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The poet's profile, their poems, a new poem and editing one. */
public class PanelTest extends AppTest {
    /**
     * Written where the recorder's output file goes; the voice served back after an upload must
     * equal these bytes exactly.
     */
    static final byte[] VOICE = "3gp audio the microphone would have written".getBytes();

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /**
     * Searches only page 1 of poet 1's getShers list, which is enough here: poet 1 has 6 poems, 7
     * after the new one, and a page holds 10. It returns null when the SeID is absent, which the
     * delete test relies on.
     */
    JSONObject poem(String seID) throws Exception {
        JSONArray all = call("getShers", "saID", "1", "page", "1").getJSONArray("data");
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).getString("SeID").equals(seID)) {
                return all.getJSONObject(i);
            }
        }
        return null;
    }

    /** A device with a microphone, which asks for its permission before recording. */
    void microphone() {
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_MICROPHONE, true);
    }

    /** Robolectric's recorder writes nothing: put what the device would have recorded there. */
    void recorded(String name) throws Exception {
        // The file has to exist under the external Music directory before Stop is tapped, since
        // playback and the upload read that path.
        Files.write(new File(app.getExternalFilesDir(Environment.DIRECTORY_MUSIC), name).toPath(), VOICE);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // real image decoding, for the crop
    public void profileIsCreatedThenFilledAndEditedWithACroppedPhoto() throws Exception {
        // A reader with no poet profile, so the profile menu opens Personal_Info, the creation
        // form, rather than Shaer_Panel.
        signIn("tk-reader", "09120000099", "نیما");
        tapMenu(R.id.PersonalInfo);
        Personal_Info form = openNext(Personal_Info.class);
        // An empty name is refused with "please enter the name", the same message saveShaer
        // returns for a blank SName.
        assertEquals("لطفا نام را وارد کنید", toastAfter(form.findViewById(R.id.RegisterBTN)::performClick));
        type(form, R.id.SName, "نیما یوشیج");
        type(form, R.id.Takhalos, "نیما");
        type(form, R.id.City, "یوش");
        // Each save is tried first through offline(...), which must give FAILED, and then once
        // more normally.
        assertEquals(FAILED, offline(form.findViewById(R.id.RegisterBTN)::performClick));
        form.findViewById(R.id.RegisterBTN).performClick();
        Shaer_Panel created = openNext(Shaer_Panel.class);
        // SaID 13 comes from nextId, which is one above the largest SaID among the poets, so the
        // seeded poets go up to 12.
        assertEquals("13", prefs.getString("SaID", ""));
        await(() -> text(created, R.id.SName).equals("نیما یوشیج"));
        assertEquals("یوش", text(created, R.id.City));
        // A new profile is stored with SaStatus 0 and SamsgConf "awaiting review", so the panel
        // shows the reject icon and that text.
        assertEquals(R.drawable.rejectphoto, image(created.getWindow().getDecorView(), R.id.StatusIcon));
        assertEquals("در انتظار بررسی", text(created, R.id.ConfirmTXT));

        // Poet 1 already has a confirmed profile, so the same menu opens Shaer_Panel directly,
        // with the success icon.
        signIn("tk-poet", "09120000001", "علی رضایی");
        tapMenu(R.id.PersonalInfo);
        Shaer_Panel panel = openNext(Shaer_Panel.class);
        assertEquals("1", prefs.getString("SaID", ""));
        await(() -> text(panel, R.id.SName).equals("علی رضایی"));
        assertEquals(R.drawable.successicon, image(panel.getWindow().getDecorView(), R.id.StatusIcon));

        // The photo tap starts CropImageActivity for a result. The test builds that activity from
        // the intent, answers its image pick with a copy of poet.png, and hands the crop result
        // back to the panel as the system would.
        panel.findViewById(R.id.ProfilePic).performClick();
        Intent cropIntent = nextStarted();
        ActivityController<CropImageActivity> crop = Robolectric.buildActivity(CropImageActivity.class, cropIntent).setup();
        Intent pick = nextStarted();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File picked = new File(app.getCacheDir(), "picked.png");
        Files.copy(Paths.get("stubs/panel/images/Shaer/poet.png"), picked.toPath());
        shadowOf(crop.get()).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        assertTrue(crop.get().isFinishing());
        shadowOf(panel).receiveResult(cropIntent, shadowOf(crop.get()).getResultCode(), shadowOf(crop.get()).getResultIntent());

        type(panel, R.id.Takhalos, "شیدای نو");
        assertEquals(FAILED, offline(panel.findViewById(R.id.RegisterBTN)::performClick));
        assertEquals("اطلاعات شما ویرایش شد", toastAfter(panel.findViewById(R.id.RegisterBTN)::performClick));
        JSONObject saved = call("getsaInfo", "saID", "1").getJSONArray("data").getJSONObject(0);
        assertEquals("شیدای نو", saved.getString("SaTakhalos"));
        // saveShaer stores an upload as SaID, a dash, six random hex digits and ".jpg" (for
        // example "1-3fa2c0.jpg"), so the name can never be the seeded poet.png.
        assertNotEquals("poet.png", saved.getString("SaPhoto"));
        // The photo bytes must be served back from panel/images/Shaer/ under the stored name.
        assertTrue(served(backend.url() + "panel/images/Shaer/" + saved.getString("SaPhoto")).length > 0);
    }

    @Test
    public void myPoemsListAllOfThePoetsPoemsOrTellsThereIsNoProfile() {
        signIn("tk-reader", "09120000099", "نیما");
        // The reader has no profile, so CheckShaerCreated answers status 0 with "first build your
        // poet profile in the profile section", and no screen opens.
        String message = toastAfter(() -> tapMenu(R.id.MySher));
        assertEquals("ابتدا پروفایل شاعری خود را در بخش پروفایل بسازید", message);

        signIn("tk-poet", "09120000001", "علی رضایی");
        tapMenu(R.id.MySher);
        Sher_Panel panel = openNext(Sher_Panel.class);
        assertEquals("1", panel.getIntent().getStringExtra("SaID"));
        rows(panel, 6);
        // These are poet 1's poems in seed order. getShers returns every poem of the poet,
        // confirmed or not, unlike getConfirmShers, which keeps only SatusConf 1.
        assertEquals(java.util.List.of("1", "5", "9", "13", "17", "18"), ids(panel.adapter.data));
    }

    @Test
    public void newPoemNeedsCreditThenIsStoredWithItsRecording() throws Exception {
        signIn("tk-poet", "09120000001", "علی رضایی");
        Sher_Panel panel = open(Sher_Panel.class, new Intent().putExtra("SaID", "1"));
        panel.findViewById(R.id.RegistersherBTN).performClick();
        // The poet has no credit yet, so the register button shows a dialog instead of the form;
        // the test waits for it, and its TamdidBTN leads to Calender.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.TamdidBTN) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.TamdidBTN).performClick();
        assertEquals(Calender.class.getName(), nextStarted().getComponent().getClassName());

        // With 30 days of credit, GetExpireDays answers status 1, and the same tap now opens
        // Sher_Register.
        backend.giveCredit("tk-poet", 30);
        panel.findViewById(R.id.RegistersherBTN).performClick();
        Sher_Register register = openNext(Sher_Register.class);
        // A blank title and body give the "enter the title and text of the poem" message.
        assertEquals("عنوان و متن شعر را وارد کنید", toastAfter(register.findViewById(R.id.RegisterBTN)::performClick));

        microphone();
        // The first long press only asks for RECORD_AUDIO, leaving StopBTN hidden; after the
        // grant, the second long press starts recording and shows StopBTN.
        register.findViewById(R.id.RecoredBTN).performLongClick();
        assertEquals(View.INVISIBLE, register.findViewById(R.id.StopBTN).getVisibility()); // asks for the microphone first
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        register.findViewById(R.id.RecoredBTN).performLongClick();
        assertEquals(View.VISIBLE, register.findViewById(R.id.StopBTN).getVisibility());
        recorded("1.mp3");
        register.findViewById(R.id.StopBTN).performClick();
        assertTrue(register.findViewById(R.id.PlayBTN).isEnabled());
        String path = new File(app.getExternalFilesDir(Environment.DIRECTORY_MUSIC), "1.mp3").getPath();
        // ShadowMediaPlayer can only prepare a source that has registered media info: here 1000 ms
        // long, with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(1000, 0));
        register.findViewById(R.id.PlayBTN).performClick();
        assertTrue(register.mediaPlayer.isPlaying());
        register.findViewById(R.id.stopmediaBTN).performClick();
        // Stopping playback releases the player and clears the field.
        assertEquals(null, register.mediaPlayer);

        type(register, R.id.sherTitle, "باران");
        type(register, R.id.SherBody, "باران می بارد بر دشت");
        assertEquals(FAILED, offline(register.findViewById(R.id.RegisterBTN)::performClick));
        assertEquals("شعر شما ثبت شد و پس از بررسی منتشر می شود", toastAfter(register.findViewById(R.id.RegisterBTN)::performClick));
        // After a successful send the form is cleared and the local recording is deleted.
        assertEquals("", text(register, R.id.sherTitle));
        assertFalse(new File(path).exists());
        // Registering FileNotFoundException makes setDataSource on that path throw, as it would
        // for the deleted file, so Play leaves mediaPlayer null.
        ShadowMediaPlayer.addException(DataSource.toDataSource(path), new FileNotFoundException(path));
        register.findViewById(R.id.PlayBTN).performClick();
        assertEquals(null, register.mediaPlayer); // the sent recording is gone, so nothing plays
        // SeID 19 is nextId over all poems, whose highest seeded SeID is 18.
        JSONObject stored = poem("19");
        assertEquals("باران", stored.getString("SeTitle"));
        // The genre spinner is never touched, so this is the label it posts by default.
        assertEquals("حماسی", stored.getString("SeType"));
        assertEquals("در انتظار بررسی", stored.getString("StatusMsg"));
        // savePoem keeps the uploaded file part as SeID plus ".mp3" (here 19.mp3), and its bytes
        // must be the ones recorded.
        assertArrayEquals(VOICE, served(backend.url() + "panel/voice/" + stored.getString("voice")));
    }

    @Test
    public void editSavesWithAndWithoutRecordingPlaysVoiceAndDeletes() throws Exception {
        signIn("tk-poet", "09120000001", "علی رضایی");
        Sher_Panel panel = open(Sher_Panel.class, new Intent().putExtra("SaID", "1"));
        // Row 1 is SeID 5, in the order 1, 5, 9, 13, 17, 18.
        row(rows(panel, 6), 1).findViewById(R.id.SherItem).performClick();
        Sher_Edit edit = openNext(Sher_Edit.class);
        assertEquals("شعر شماره 5", text(edit, R.id.sherTitle));

        type(edit, R.id.sherTitle, "شعر نو");
        assertEquals(FAILED, offline(edit.findViewById(R.id.RegisterBTN)::performClick));
        assertEquals("شعر شما ویرایش شد و پس از بررسی منتشر می شود", toastAfter(edit.findViewById(R.id.RegisterBTN)::performClick));
        JSONObject saved = poem("5");
        assertEquals("شعر نو", saved.getString("SeTitle"));
        // savePoem overwrites every field from the post, with "" for any that are missing. Ghaleb,
        // Type and Sabk keeping their values therefore shows the form resends what it loaded.
        assertEquals("غزل غنایی عاشقانه سبک عراقی", saved.getString("SeGhaleb") + " " + saved.getString("SeType") + " " + saved.getString("SeSabk"));
        // voice stays empty, because savePoem sets it only when a file part named "file" is
        // uploaded.
        assertEquals("", saved.getString("voice"));

        microphone();
        edit.findViewById(R.id.RecoredBTN).performClick();
        assertEquals(View.INVISIBLE, edit.findViewById(R.id.StopBTN).getVisibility()); // asks for the microphone first
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        edit.findViewById(R.id.RecoredBTN).performClick();
        recorded("1_5.mp3"); // named by the poet's SaID and the poem's SeID
        edit.findViewById(R.id.StopBTN).performClick();

        // A second editor for row 2 (SeID 9) is opened while the first one still holds its
        // recording. Saving poem 9 must upload no voice, so the recording belongs to poem 5 alone.
        row(list(panel), 2).findViewById(R.id.SherItem).performClick();
        Sher_Edit other = openNext(Sher_Edit.class);
        toastAfter(other.findViewById(R.id.RegisterBTN)::performClick);
        assertEquals("", poem("9").getString("voice"));
        // With an empty voice, VoiceSher only shows "no voice has been recorded for this poem
        // yet".
        assertEquals("هنوز هیچ صدای ماندگاری از شما بزرگوار برای این شعر ثبت نشده است",
                toastAfter(other.findViewById(R.id.VoiceSher)::performClick));
        // Only now does the first editor save, uploading 1_5.mp3, which the backend stores as
        // 5.mp3.
        toastAfter(edit.findViewById(R.id.RegisterBTN)::performClick);

        // The list is opened again so that its rows carry the new voice name.
        Sher_Panel reloaded = open(Sher_Panel.class, new Intent().putExtra("SaID", "1"));
        row(rows(reloaded, 6), 1).findViewById(R.id.SherItem).performClick();
        openNext(Sher_Edit.class).findViewById(R.id.VoiceSher).performClick();
        Intent voiceIntent = nextStarted();
        assertEquals(Sher_Voice.class.getName(), voiceIntent.getComponent().getClassName());
        String address = backend.url() + "panel/voice/" + poem("5").getString("voice");
        // The media info gives 100 s of audio and a 500 ms preparation delay. The play icon stays
        // disabled until preparation ends, which idleFor(500) lets happen.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(address), new ShadowMediaPlayer.MediaInfo(100_000, 500));
        ActivityController<Sher_Voice> screen = Robolectric.buildActivity(Sher_Voice.class, voiceIntent).setup();
        Sher_Voice voice = screen.get();
        assertEquals("صدای ماندگار علی رضایی", text(voice, R.id.SaName));
        View play = voice.findViewById(R.id.PlayUpIcon);
        assertFalse(play.isEnabled()); // the screen opened without waiting for the stream
        idleFor(500);
        play.performClick();
        assertTrue(voice.mediaPlayer.isPlaying());
        // The player streams straight from the backend address instead of playing a local copy.
        assertEquals(DataSource.toDataSource(address), shadowOf(voice.mediaPlayer).getDataSource());
        assertArrayEquals(VOICE, served(address));
        screen.destroy();
        // Destroying the screen must release the player, which ShadowMediaPlayer reports as the
        // END state.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(voice.mediaPlayer).getState());

        // DeleteSher removes the poem together with its comments, and the screen then returns to
        // MainActivity.
        assertEquals(FAILED, offline(edit.findViewById(R.id.DeleteBTN)::performClick));
        assertEquals("شعر حذف شد", toastAfter(edit.findViewById(R.id.DeleteBTN)::performClick));
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        // After the delete, poem 5 is no longer on poet 1's list.
        assertEquals(null, poem("5"));
    }
}
