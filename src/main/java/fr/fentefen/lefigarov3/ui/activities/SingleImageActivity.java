package fr.fentefen.lefigarov3.ui.activities;

/** One image at full screen (extra "url"): the slide show of that one image. */
public class SingleImageActivity extends DiaporamaActivity {
}
