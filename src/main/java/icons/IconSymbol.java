/*
 * Enumerates the icon glyphs under the app's own names. Each constant holds the one-character
 * string that IconButton.setSymbol uses as the text of a button drawn in the icon font. A
 * constant's name can differ from the glyph name noted beside it, so pick a glyph by its code and
 * the note, not by the constant's name. The order of the constants plays no part in what each one
 * shows.
 */
package icons;

/**
 * Icon glyphs of the icon font (FontAwesome 4.7, assets/fonts/fontawesome.ttf; see
 * IconButton.getSymbolTypeface). Each constant's code is the glyph's character in that font; the
 * names in the comments are the font's own glyph names.
 */
public enum IconSymbol {
    Android("\uf17b"),          // android
    ArrowLeft("\uf060"),        // arrow-left
    ArrowRight("\uf061"),       // arrow-right
    Award("\uf091"),            // trophy
    Backward("\uf04a"),         // backward
    /**
     * Cancel and Remove hold the same code and so show the same glyph.
     */
    Cancel("\uf00d"),           // times
    CancelSmall("\uf057"),      // times-circle
    ChartLine("\uf201"),        // line-chart
    Check("\uf00c"),            // check
    CheckBoxChecked("\uf046"),  // check-square-o
    CheckBoxEmpty("\uf096"),    // square-o
    Circle("\uf111"),           // circle
    CircleEmpty("\uf10c"),      // circle-o
    Clock("\uf017"),            // clock-o
    Copy("\uf0c5"),             // copy
    /**
     * The name says crown, but the code is the glyph named in the note beside it.
     */
    Crown("\uf219"),            // diamond (4.7 has no crown)
    DirDown("\uf0d7"),          // caret-down
    DirRight("\uf0da"),         // caret-right
    Download("\uf019"),         // download
    Edit("\uf044"),             // edit
    Empty(""),
    Exclamation("\uf12a"),      // exclamation
    Filter("\uf0b0"),           // filter
    Flight("\uf072"),           // plane
    Forward("\uf04e"),          // forward
    GraduationCap("\uf19d"),    // graduation-cap
    Heart("\uf004"),            // heart
    HeartEmpty("\uf08a"),       // heart-o
    History("\uf1da"),          // history
    Info("\uf129"),             // info
    Lightbulb("\uf0eb"),        // lightbulb-o
    Like("\uf164"),             // thumbs-up
    ListBullet("\uf0ca"),       // list-ul
    Lock("\uf023"),             // lock
    LogOut("\uf08b"),           // sign-out
    Mail("\uf0e0"),             // envelope
    MarketBasket("\uf291"),     // shopping-basket
    Microphone("\uf130"),       // microphone
    PaperFlight("\uf1d8"),      // paper-plane
    Plus("\uf067"),             // plus
    QuestionMark("\uf128"),     // question
    Refresh("\uf021"),          // refresh
    Remove("\uf00d"),           // remove
    Rocket("\uf135"),           // rocket
    Save("\uf0c7"),             // save
    Search("\uf002"),           // search
    Settings("\uf013"),         // cog
    Share("\uf1e0"),            // share-alt
    Sort("\uf0dc"),             // sort
    Sort91("\uf163"),           // sort-numeric-desc
    SortAZ("\uf15d"),           // sort-alpha-asc
    SpiceFlight("\uf197"),      // space-shuttle
    Star("\uf005"),             // star
    StarEmpty("\uf006"),        // star-o
    StretchIn("\uf066"),        // compress
    StretchOut("\uf065"),       // expand
    Switch("\uf0ec"),           // exchange
    ThreePointsHori("\uf141"),  // ellipsis-h
    Translate("\uf1ab"),        // language
    TrashBold("\uf1f8"),        // trash
    Unlock("\uf09c"),           // unlock
    VolumeDown("\uf027"),       // volume-down
    VolumeUp("\uf028"),         // volume-up
    Youtube("\uf16a");          // youtube-play

    /**
     * Public and final: callers read the string directly, and it is set once, by the constructor.
     */
    public final String code;

    /**
     * Enum constructors are private, so the constants listed above are the only ones there are.
     */
    IconSymbol(String code) {
        this.code = code;
    }
}
