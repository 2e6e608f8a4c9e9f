package fr.fentefen.lefigarov3.ui.activities;

/** A programme's photos (extra "urls") as a slide show. */
public class ProgramDiaporamaActivity extends DiaporamaActivity {
}
