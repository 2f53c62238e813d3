package app.collage.callbacks;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the collage screens that receive picked images.
 */
public class BasePickerActivity extends AppCompatActivity {
}
