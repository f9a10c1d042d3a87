/*
 * Declares the mod's server-side tunables as Forge config values and builds them into one
 * ForgeConfigSpec in a static initializer. The builder is walked one table at a time. Each push
 * opens a named TOML table, and each define or defineInRange registers a key with its default,
 * bounds or validator. It returns a live handle that is stored in a static field, and each pop
 * closes the table before the next one opens. Other code reads settings through these handles'
 * get() calls, and the small accessors at the end convert second and hour settings into server
 * ticks at 20 ticks per second.
 */
package com.valrivex.kidnapransom;

import net.minecraftforge.common.ForgeConfigSpec;

/**
 * Holds nothing but static handles and static helpers, so every setting is reached as
 * Config.NAME.get() or through one of the tick-converting helpers.
 */
public final class Config {

    /**
     * Assigned once, as the last step of the static block after every define call has run, so it
     * covers every value declared below.
     */
    public static final ForgeConfigSpec SPEC;

    // --- capture ---
    public static final ForgeConfigSpec.BooleanValue CAPTURE_VILLAGERS;
    /**
     * Paired with CAPTURE_VILLAGERS in the capture table; both are plain booleans with no range,
     * defaulting to true so either kind of victim can be taken without editing the file.
     */
    public static final ForgeConfigSpec.BooleanValue CAPTURE_PLAYERS;

    // --- downed state ---
    public static final ForgeConfigSpec.IntValue BLEED_OUT_SECONDS;
    /**
     * Fractional seconds. reviveTicks multiplies by 20, rounds, then clamps to at least 1, so the
     * default 4.0 becomes 80 ticks and the 0.25 floor becomes 5 ticks.
     */
    public static final ForgeConfigSpec.DoubleValue REVIVE_SECONDS;
    /**
     * Raw health points on the vanilla scale, where 2.0 is one heart, so the default 6.0 stands a
     * revived victim up with three hearts.
     */
    public static final ForgeConfigSpec.DoubleValue HEAL_ON_REVIVE;
    /**
     * Same health scale as HEAL_ON_REVIVE; the default 12.0 is six hearts, twice the revive heal.
     */
    public static final ForgeConfigSpec.DoubleValue HEAL_ON_IMPRISON;
    public static final ForgeConfigSpec.BooleanValue GLOBAL_NON_LETHAL;

    // --- leash / drag ---
    public static final ForgeConfigSpec.DoubleValue LEASH_PULL_START;
    /**
     * Bounded 4..128 independently of LEASH_PULL_START's 2..64. The spec does not require this
     * distance to stay above the pull start; the defaults of 16 and 5 keep the yank threshold
     * beyond the pull threshold.
     */
    public static final ForgeConfigSpec.DoubleValue LEASH_TELEPORT_DIST;
    public static final ForgeConfigSpec.BooleanValue LEASH_BREAKS_WHEN_LEAD_PUT_AWAY;

    // --- struggle / escape (player captives) ---
    public static final ForgeConfigSpec.BooleanValue STRUGGLE_ENABLED;
    public static final ForgeConfigSpec.IntValue STRUGGLE_HEAVE_SECONDS;
    public static final ForgeConfigSpec.IntValue STRUGGLE_GAIN;
    public static final ForgeConfigSpec.DoubleValue STRUGGLE_SOUND_CHANCE;
    public static final ForgeConfigSpec.IntValue FASTEN_COOLDOWN_SECONDS;
    public static final ForgeConfigSpec.IntValue FASTEN_REDUCTION;
    public static final ForgeConfigSpec.IntValue FASTEN_WEAR_REAL;
    /**
     * Both wear settings are independent 0..100 percents with no cross-check between them. The
     * spec would accept a wasted wear lower than the real wear, even though the defaults are 12
     * and 25.
     */
    public static final ForgeConfigSpec.IntValue FASTEN_WEAR_WASTED;
    /**
     * Integer level 0..9, where 0 means no slowness; PRISONER_MINING_FATIGUE uses the same 0..9
     * bound and the same meaning for 0.
     */
    public static final ForgeConfigSpec.IntValue DRAG_SLOWNESS_LEVEL;

    /**
     * Free-form string with no validator, unlike the ransom currency and item mode keys, so the
     * spec accepts any text here. The iron golem fallback described in the key's comment is not
     * enforced by the spec itself.
     */
    public static final ForgeConfigSpec.ConfigValue<String> GUARD_ENTITY;

    // --- guard patrol / cycling ---
    public static final ForgeConfigSpec.DoubleValue GUARD_PATROL_RADIUS;
    /**
     * Boolean gate for the timed top-up; per its key comment, GUARD_RESPAWN_SECONDS only matters
     * while this is true.
     */
    public static final ForgeConfigSpec.BooleanValue GUARD_AUTO_RESPAWN;
    public static final ForgeConfigSpec.IntValue GUARD_RESPAWN_SECONDS;
    /**
     * The floors of 5 s for respawn and 10 s for post rotation keep these timers from being set to
     * fire every few ticks; both cap at 3600 s, one hour.
     */
    public static final ForgeConfigSpec.IntValue GUARD_CYCLE_SECONDS;

    // --- escape ---
    public static final ForgeConfigSpec.DoubleValue ESCAPE_DISTANCE;
    public static final ForgeConfigSpec.BooleanValue PRISONER_CAN_MINE;
    public static final ForgeConfigSpec.BooleanValue PRISONER_BYPASS_CLAIMS;
    public static final ForgeConfigSpec.DoubleValue ESCAPE_MATERIAL_CHANCE;
    public static final ForgeConfigSpec.IntValue PRISONER_MINING_FATIGUE;
    public static final ForgeConfigSpec.BooleanValue BLOCK_TUNNEL_INTO_CLAIMS;
    public static final ForgeConfigSpec.BooleanValue PREVENT_PRISONER_TELEPORT;
    /**
     * Double 4..256 blocks of horizontal movement per quarter-second upkeep check. The default 6.0
     * therefore corresponds to 24 blocks per second of sideways travel.
     */
    public static final ForgeConfigSpec.DoubleValue TELEPORT_JUMP_BLOCKS;
    public static final ForgeConfigSpec.BooleanValue PREVENT_HELD_MOUNT;
    public static final ForgeConfigSpec.BooleanValue IMMOBILIZE_DOWNED;
    public static final ForgeConfigSpec.BooleanValue AUTO_FEED;
    public static final ForgeConfigSpec.BooleanValue EXECUTE_ITEMS_TO_CHEST;

    // --- despair / noose ---
    public static final ForgeConfigSpec.BooleanValue NOOSE_ENABLED;
    /**
     * Measured in hours rather than seconds, unlike the other timers; despairTicks does the
     * conversion to ticks.
     */
    public static final ForgeConfigSpec.DoubleValue DESPAIR_HOURS;
    public static final ForgeConfigSpec.BooleanValue NOOSE_FORFEIT_ITEMS;

    // --- ransom ---
    public static final ForgeConfigSpec.IntValue KIDNAP_IMMUNITY_SECONDS;
    public static final ForgeConfigSpec.IntValue RELEASE_RESISTANCE_SECONDS;
    /**
     * Declared here among the ransom fields but defined under the items table below, so its file
     * key is items.itemMode.
     */
    public static final ForgeConfigSpec.ConfigValue<String> ITEM_MODE;   // VAPORIZE | CHEST
    /**
     * The validator compares case-insensitively, so a lowercase spelling such as sdm passes and
     * reaches the reader exactly as written. chestMode copes with the same situation for ITEM_MODE
     * by using equalsIgnoreCase.
     */
    public static final ForgeConfigSpec.ConfigValue<String> RANSOM_CURRENCY; // ITEM | SDM | LIGHTMANS
    public static final ForgeConfigSpec.ConfigValue<String> SDM_CURRENCY;     // SDM currency name (blank = default)
    public static final ForgeConfigSpec.ConfigValue<String> LIGHTMANS_CHAIN;  // Lightman's coin chain id
    public static final ForgeConfigSpec.ConfigValue<String> RANSOM_ITEM;

    // --- dungeon detection ---
    public static final ForgeConfigSpec.IntValue MAX_DUNGEON_DIMENSION;

    static {
        // Local builder that accumulates every table and key; it is only used to produce SPEC and
        // is not kept.
        ForgeConfigSpec.Builder b = new ForgeConfigSpec.Builder();

        // Each push here is matched by a pop before the next push. Without the pop, later keys
        // would nest inside this table, for example turning down.bleedOutSeconds into
        // capture.down.bleedOutSeconds.
        b.push("capture");
        // comment() attaches its text lines as TOML comments to the next define. define then
        // returns the live handle that is assigned to the static field.
        CAPTURE_VILLAGERS = b.comment(
                "Allow downing/leashing/capturing villagers. The easy singleplayer test path;",
                "turn off for a players-only server.").define("captureVillagers", true);
        CAPTURE_PLAYERS = b.comment("Allow downing/leashing/capturing players.").define("capturePlayers", true);
        b.pop();

        // The table is named down, so this key lives at down.bleedOutSeconds even though the field
        // group above is labelled downed state.
        b.push("down");
        // Integer seconds 1..86400. bleedOutTicks multiplies by 20, so the default 30 becomes 600
        // ticks and the one-day cap becomes 1,728,000 ticks, well within int range.
        BLEED_OUT_SECONDS = b.comment(
                "Real seconds a downed (crawling) victim survives before bleeding out and dying,",
                "unless they are finished off, leashed, or revived first. The timer PAUSES while",
                "they are leashed (shackled) and while they are offline.")
                .defineInRange("bleedOutSeconds", 30, 1, 86400);
        REVIVE_SECONDS = b.comment(
                "Real seconds anyone must hold right-click (empty hand) on a downed/leashed body",
                "to revive them back onto their feet.")
                .defineInRange("reviveSeconds", 4.0, 0.25, 60.0);
        // The lower bound of 1.0 on both heal settings means a revive or an imprisonment never
        // sets health to zero or below.
        HEAL_ON_REVIVE = b.comment("Health a revived victim stands up with (1.0 = half a heart).")
                .defineInRange("healOnRevive", 6.0, 1.0, 1024.0);
        HEAL_ON_IMPRISON = b.comment("Health a victim is set to when locked into a cell at the terminal.")
                .defineInRange("healOnImprison", 12.0, 1.0, 1024.0);
        GLOBAL_NON_LETHAL = b.comment(
                "If true, ANY weapon (no Non-lethal enchantment needed) downs a player/villager on a",
                "blow that would otherwise kill them, turning this mod into a global downing system.",
                "Default OFF, so it stays an enchantment opt-in. WARNING: other mods with their own",
                "down/death systems (e.g. Vampirism) can conflict with a global downing rule; leave",
                "this OFF if you rely on another mod's down mechanic.")
                .define("globalNonLethal", false);
        b.pop();

        b.push("leash");
        LEASH_PULL_START = b.comment(
                "Distance (blocks) past which a leashed captive starts getting pulled toward the lead",
                "holder. Kept deliberately loose so a captive trails a few blocks behind, out of the",
                "captor's forward view - which means a captor who isn't watching may not notice when a",
                "captive silently struggles free.")
                .defineInRange("leashPullStart", 5.0, 2.0, 64.0);
        LEASH_TELEPORT_DIST = b.comment(
                "Distance (blocks) past which a leashed captive is yanked (teleported) closer to",
                "the holder so they cannot be left behind on a snag.")
                .defineInRange("leashTeleportDistance", 16.0, 4.0, 128.0);
        LEASH_BREAKS_WHEN_LEAD_PUT_AWAY = b.comment(
                "If true, putting the lead away (no lead in either hand) drops the captive back to",
                "the ground (downed). If false, the leash holds until bind/rescue/holder death.")
                .define("leashBreaksWhenLeadPutAway", true);
        b.pop();

        // This table holds both sides of the contest: the captive's heave, gain and sound settings
        // and the captor's fasten, wear and slowness settings.
        b.push("struggle");
        STRUGGLE_ENABLED = b.comment(
                "Let a captive PLAYER fight free of the lead by holding right-click, so a captor cannot",
                "just drag someone around forever without ever jailing them.")
                .define("struggleEnabled", true);
        // struggleHeaveTicks() multiplies by 20, so the default 5 is 100 ticks and the maximum 60
        // is 1200.
        STRUGGLE_HEAVE_SECONDS = b.comment(
                "Seconds of continuous holding for a captive to complete one HEAVE. A 'strain' meter fills",
                "over this time; when it tops out the captive gains a chunk of escape progress and the",
                "strain resets. Lower = faster escapes.")
                .defineInRange("struggleHeaveSeconds", 5, 1, 60);
        // Stored under struggle.struggleProgressPerHeave, a key name that differs from the field
        // name. At 100 a single heave fills the bar; at 1 it takes a hundred heaves, 500 s at the
        // default 5 s heave.
        STRUGGLE_GAIN = b.comment(
                "Percent of escape progress gained per completed heave (guaranteed - the bar always climbs",
                "while struggling, so a captive never stares at a stuck 0%). At 100% they break free.",
                "Default 12 = about eight heaves (~40s of unbroken struggling) to escape.")
                .defineInRange("struggleProgressPerHeave", 12, 1, 100);
        STRUGGLE_SOUND_CHANCE = b.comment(
                "Chance (0..1) that a leash creak SOUND plays when the captive completes a heave - the only",
                "tell the captor gets that their captive is struggling, so they know to fasten the lead.")
                .defineInRange("struggleLeashSoundChance", 0.25, 0.0, 1.0);
        // The range includes 0, which permits fastening with no wait at all between attempts.
        FASTEN_COOLDOWN_SECONDS = b.comment(
                "The captor can FASTEN the lead (right-click air while dragging) to cut a captive's escape",
                "progress, but only this often (seconds). Fastening when they aren't struggling is wasted.")
                .defineInRange("fastenCooldownSeconds", 30, 0, 600);
        // File key is fastenProgressReduction rather than the field name; it takes an integer
        // percent in 0..100.
        FASTEN_REDUCTION = b.comment("Percent of escape progress removed each time the captor fastens the lead.")
                .defineInRange("fastenProgressReduction", 50, 0, 100);
        // File key is fastenLeadWearReal, and the wasted counterpart below is
        // fastenLeadWearWasted; both are integer percents of lead durability.
        FASTEN_WEAR_REAL = b.comment(
                "Percent of LEAD DURABILITY worn off by a real fasten (one that set back a struggling",
                "captive). The captor sees a lead-durability meter; at 0% the lead snaps and the captive",
                "drops free. Default 12 = about eight good fastens per lead.")
                .defineInRange("fastenLeadWearReal", 12, 0, 100);
        FASTEN_WEAR_WASTED = b.comment(
                "Percent of LEAD DURABILITY worn off by a FALSE fasten (one done while the captive wasn't",
                "struggling - wasted effort that just frays the lead). Set higher than the real wear so",
                "spamming fasten at nothing chews through the lead fast. Default 25.")
                .defineInRange("fastenLeadWearWasted", 25, 0, 100);
        DRAG_SLOWNESS_LEVEL = b.comment(
                "Slowness level on a captor while they are dragging a captive (the burden of hauling a",
                "body), applied whether or not the captive is struggling. 0 = none, 1 = Slowness I, etc.")
                .defineInRange("dragSlownessLevel", 1, 0, 9);
        b.pop();

        // Guard table: the entity id, the patrol distance and the two timers for respawn top-ups
        // and post rotation.
        b.push("guard");
        // Default id minecraft:iron_golem is stored as plain text; the builder does not check it
        // against the entity registry.
        GUARD_ENTITY = b.comment(
                "Entity type spawned as a dungeon guard when you feed the terminal's compartment.",
                "Default is the iron golem; set another mob id (e.g. a unit from another mod) to use",
                "it as your guards instead. Must be a living 'Mob' that can take a target; invalid",
                "values fall back to the iron golem. NOTE: mods with their own team/faction AI (e.g.",
                "Hundred Years War) may ignore our targeting or behave oddly, test before relying on it.")
                .define("guardEntity", "minecraft:iron_golem");
        // Double 1..32, counted from the cell edge per its comment, so a larger cell pushes the
        // posts outward with it at the same setting.
        GUARD_PATROL_RADIUS = b.comment(
                "How many blocks BEYOND the cell wall an idle guard patrols. Their evenly-spread",
                "perimeter posts sit this far out, and their leash reaches a little farther so they",
                "can pace between posts. Low values make guards crowd the walls; raise it to give them",
                "a wider beat around the prison. Measured from the cell edge, not its center.")
                .defineInRange("guardPatrolRadius", 6.0, 1.0, 32.0);
        GUARD_AUTO_RESPAWN = b.comment(
                "If true, an armed terminal automatically raises replacement guards from materials",
                "STOCKED in its compartment (4 iron blocks + 1 carved pumpkin per golem, or an HYW",
                "soldier scroll) up to its stationed count - so you keep it stocked and don't have to",
                "re-trigger spawns by hand. It never makes guards for free: no materials, no respawn.",
                "Turn off to only ever post guards manually.")
                .define("guardAutoRespawn", true);
        GUARD_RESPAWN_SECONDS = b.comment(
                "Seconds between auto-respawn top-ups (from stocked materials) when guardAutoRespawn is",
                "on. Default 120 (2 min).")
                .defineInRange("guardRespawnSeconds", 120, 5, 3600);
        GUARD_CYCLE_SECONDS = b.comment(
                "Seconds an idle guard holds a post before rotating to the next one, to simulate a",
                "patrol/relief cycle around the prison's weak points. Default 120 (2 min).")
                .defineInRange("guardCycleSeconds", 120, 10, 3600);
        b.pop();

        // This table mixes escape distance, mining rules, teleport and mount blocking, downed
        // immobility, auto-feeding and where executed prisoners' items go.
        b.push("escape");
        // Double 4..8192 blocks from the terminal; the default 500 lies far beyond the default
        // 20-block dungeon size set by MAX_DUNGEON_DIMENSION.
        ESCAPE_DISTANCE = b.comment(
                "How many blocks from the terminal a prisoner must get to count as a SUCCESSFUL",
                "escape (guards give up, items returned). Deliberately LARGE by default: a cell is",
                "often deep inside a base or a MineColonies compound, so the prisoner must clear the",
                "whole settlement and its outer walls before they're truly free. Lower it for small",
                "prisons, raise it for sprawling colonies.")
                .defineInRange("escapeDistance", 500.0, 4.0, 8192.0);
        PRISONER_CAN_MINE = b.comment(
                "If false, prisoners cannot break ANY block - a fully escape-proof cell. If true,",
                "they may dig (slowly, with Mining Fatigue) and scavenge crafting materials.")
                .define("prisonerCanMine", true);
        PRISONER_BYPASS_CLAIMS = b.comment(
                "If true, a prisoner's block-breaking is allowed even inside another mod's claim",
                "(MineColonies, FTB Chunks, etc.) so a cell built on claimed land is still escapable.")
                .define("prisonerBypassClaims", true);
        // Probability 0.0..1.0 rolled per broken block; at the default 0.6, ten broken blocks
        // yield about six materials on average.
        ESCAPE_MATERIAL_CHANCE = b.comment(
                "Chance (0..1) that a prisoner breaking a block scavenges a crafting material",
                "(plank/stick/log) toward escape tools. 0 = never (combine with prisonerCanMine=false",
                "for a truly inescapable prison). Default 0.6 = a fair grind under Mining Fatigue.")
                .defineInRange("escapeMaterialChance", 0.6, 0.0, 1.0);
        // File key is prisonerMiningFatigue; the default 2 is Mining Fatigue II, and the range
        // stops at level 9.
        PRISONER_MINING_FATIGUE = b.comment(
                "Mining Fatigue LEVEL on prisoners (0 = none, 1 = Mining Fatigue I, 3 = III).",
                "Higher makes digging out slower and the cell harder to escape.")
                .defineInRange("prisonerMiningFatigue", 2, 0, 9);
        // Counterweight to PRISONER_BYPASS_CLAIMS: that key lets prisoners break claimed blocks,
        // while this one refuses breaks that cross into a claim not owned by the prison's own
        // colony.
        BLOCK_TUNNEL_INTO_CLAIMS = b.comment(
                "Anti-grief (MineColonies): stop a prisoner from breaking into a colony their prison is",
                "NOT part of. A prison built outside a colony could otherwise tunnel in, since the claim",
                "bypass lets a prisoner break claimed blocks and the cell swallows them. A cell that",
                "sits inside its OWN colony can still be dug out of normally, and unclaimed ground is",
                "always free - only crossing into someone else's claim is refused. Off = no protection.")
                .define("blockTunnelIntoClaims", true);
        PREVENT_PRISONER_TELEPORT = b.comment(
                "Stop a prisoner (or a downed/being-dragged captive) from TELEPORTING out of custody.",
                "Covers ender pearls (including stasis chambers, where a held-open pearl yanks them",
                "away), chorus fruit, and the vanilla /tp command by cancelling the teleport outright.",
                "It ALSO runs a catch-all: any other teleport (a warp/home/RTP mod that bypasses the",
                "teleport event entirely) is detected the moment they land outside the cell and they are",
                "snapped straight back to the anchor. Digging out is unaffected - that is continuous",
                "movement, not a teleport. NOTE: this also blocks an admin /tp aimed at a held prisoner;",
                "release them first, or turn this off, if you need to move one by command.")
                .define("preventPrisonerTeleport", true);
        // Only the horizontal component is compared, which is why a prisoner falling down a dug
        // shaft does not trip it however far they drop.
        TELEPORT_JUMP_BLOCKS = b.comment(
                "Catch-all sensitivity: how many blocks of HORIZONTAL movement in a single upkeep tick",
                "(every 1/4 second) counts as a teleport when the prisoner ends up outside the cell. No",
                "legitimate running/sprinting moves this far in a quarter-second, while pearls and warps",
                "jump much farther, so this cleanly separates a teleport from a dig-out. A prisoner who",
                "digs down and falls (vertical, not horizontal) is never mistaken for a teleport. Only",
                "used for teleports that slip past the event cancel above; lower = stricter.")
                .defineInRange("teleportJumpBlocks", 6.0, 4.0, 256.0);
        PREVENT_HELD_MOUNT = b.comment(
                "Stop a prisoner (or a downed / being-dragged captive) from RIDING anything out of",
                "custody - boats, minecarts, horses, and modded chairs/seats all use the same mount",
                "hook. They are ejected if already riding and cannot mount while held. Off = they can",
                "climb into a boat/minecart to be carried off.")
                .define("preventHeldMount", true);
        IMMOBILIZE_DOWNED = b.comment(
                "Stop a downed or being-dragged captive from JUMPING and CLIMBING ladders/vines/",
                "scaffolding to squirm off their down spot or out of a drag. Their own jump and climb-up",
                "are cancelled each tick, while the captor's drag still lifts them over 1-block ledges.",
                "Off = they can hop and climb while down.")
                .define("immobilizeDowned", true);
        // The file key is autoFeedPrisoners, longer than the field name AUTO_FEED.
        AUTO_FEED = b.comment(
                "If true, food dropped into a cell is pulled into the terminal and auto-fed to the",
                "prisoner over time (better food lasts longer), so they cannot starve themselves and",
                "wardens needn't risk hand-feeding.")
                .define("autoFeedPrisoners", true);
        // Covers executions of non-escaping prisoners only; per the despair comments, a noose
        // death is governed separately by NOOSE_FORFEIT_ITEMS.
        EXECUTE_ITEMS_TO_CHEST = b.comment(
                "When a warden executes a NON-escaping prisoner, where their confiscated items go:",
                "  true  = neatly stashed in a chest spawned inside the prison (they get their kit",
                "          back only by escaping or being ransomed, never by dying).",
                "  false = returned to the player on respawn.")
                .define("executeItemsToChest", true);
        b.pop();

        // Despair table: the noose switch, the served-time threshold and the item-forfeit rule for
        // a noose death.
        b.push("despair");
        NOOSE_ENABLED = b.comment(
                "A grim last resort for a prisoner nobody will ransom and who cannot dig out. After",
                "serving the despair time below, they can scavenge a Noose while mining and right-click",
                "it to take their own way out (counts as a normal prison death: the captor loses them",
                "and their kit is returned on respawn). Fits worlds where death is temporary; turn it",
                "off for a world where it isn't.")
                .define("nooseEnabled", true);
        // Double 0..720 hours. despairTicks multiplies by 72,000 (3600 s times 20 ticks) and
        // rounds, so 1.0 gives 72,000 ticks, 2.5 gives 180,000, and the 720-hour cap gives
        // 51,840,000, still within int range.
        DESPAIR_HOURS = b.comment(
                "How many HOURS of actual imprisonment a player must serve before the Noose can be",
                "scavenged or used. This is time spent ONLINE and held - the clock pauses while they're",
                "logged off, so it measures how long they've truly been experiencing the cell, not",
                "wall-clock time since capture. Default 1.0 = one hour of being a prisoner. 0 = available",
                "immediately.")
                .defineInRange("despairHours", 1.0, 0.0, 720.0);
        NOOSE_FORFEIT_ITEMS = b.comment(
                "If true (default), taking the noose is the coward's way out: the prisoner FORFEITS",
                "their confiscated kit - it is left in a chest in the cell for the warden rather than",
                "returned to them on respawn. If false, the noose returns their items like any other",
                "non-execution death. Either way the captor loses the prisoner and the ransom.")
                .define("nooseForfeitItems", true);
        b.pop();

        b.push("ransom");
        // The range 0..86400 allows 0, which removes immunity entirely. The release Resistance
        // below exists because this immunity suppresses the protective down.
        KIDNAP_IMMUNITY_SECONDS = b.comment(
                "Real seconds a freed/escaped/revived victim cannot be re-downed or re-captured.")
                .defineInRange("kidnapImmunitySeconds", 30, 0, 86400);
        RELEASE_RESISTANCE_SECONDS = b.comment(
                "Seconds of strong Resistance + Fire Resistance (and a heal) a player gets the moment",
                "they are freed by ransom or escape. Because re-capture immunity suppresses the",
                "protective DOWN, a freshly-freed player would otherwise take killing blows for real -",
                "this stops a captor who rigged the capture site (lava, a mob pit) from instantly",
                "deleting them as they reappear. 0 = off.")
                .defineInRange("releaseResistanceSeconds", 10, 0, 600);
        // define with a predicate: the stored value must be a String equal, ignoring case, to
        // ITEM, SDM or LIGHTMANS, so a number or a misspelling fails validation.
        RANSOM_CURRENCY = b.comment(
                "What a ransom is paid in. One of:",
                "  ITEM      = a stack of the ransomItem below (default emerald). Always works.",
                "  SDM       = a balance in SDM Economy (sdmeconomy). Charges the payer and credits",
                "              the captor by UUID, so an OFFLINE captor is still paid.",
                "  LIGHTMANS = Lightman's Currency coins (lightmanscurrency). Charges the payer's",
                "              wallet/held coins; an online captor is paid into their money handler,",
                "              an offline captor into their bank account.",
                "If the chosen economy mod is NOT installed (or its currency can't be resolved), the",
                "payment automatically falls back to ITEM so the server is never stuck. The ransom",
                "PRICE is the number set per-prison at the terminal, interpreted in the chosen unit.")
                .define("ransomCurrency", "ITEM", o -> o instanceof String s
                        && (s.equalsIgnoreCase("ITEM") || s.equalsIgnoreCase("SDM") || s.equalsIgnoreCase("LIGHTMANS")));
        SDM_CURRENCY = b.comment(
                "Only used when ransomCurrency = SDM. The NAME of the SDM Economy currency to charge",
                "(as shown in SDM). Leave BLANK to use the server's first/default currency.")
                .define("sdmCurrency", "");
        // Default main is a coin chain id consulted only in LIGHTMANS mode; any string is accepted
        // here.
        LIGHTMANS_CHAIN = b.comment(
                "Only used when ransomCurrency = LIGHTMANS. The coin CHAIN to charge in. Default",
                "\"main\" is the standard copper->netherite coin set; only change it if your server",
                "defines a custom coin chain.")
                .define("lightmansChain", "main");
        // Item id string with no validator. It is read when the currency is ITEM and, per the
        // currency comment, also when a chosen economy cannot be used.
        RANSOM_ITEM = b.comment("Item used to pay ransoms when ransomCurrency = ITEM.")
                .define("ransomItem", "minecraft:emerald");
        b.pop();

        // The items table holds a single key, itemMode.
        b.push("items");
        // Same case-insensitive predicate pattern as ransomCurrency. chestMode then tests for
        // CHEST ignoring case, so any accepted value other than CHEST behaves as VAPORIZE.
        ITEM_MODE = b.comment(
                "How a prisoner's items are handled when they are locked into a cell. BOTH modes clear",
                "their inventory on capture (they hold NOTHING in the cell) and keep the kit safe until",
                "they leave - the difference is only how it comes back:",
                "  VAPORIZE = handed back into their inventory when freed (escape/ransom/death).",
                "  CHEST    = never handed back; it drops in a chest at the CAPTURE SITE when they are",
                "             freed, or in a chest inside the cell if they are executed. The chest is",
                "             NOT spawned while they are held, so it can never be looted from the cell.")
                .define("itemMode", "VAPORIZE", o -> o instanceof String s
                        && (s.equalsIgnoreCase("VAPORIZE") || s.equalsIgnoreCase("CHEST")));
        b.pop();

        b.push("dungeon");
        // Integer 2..64 per axis for the flood-fill. At the default 20, a fill that spreads past
        // 20 blocks on any axis marks the space as not enclosed.
        MAX_DUNGEON_DIMENSION = b.comment(
                "Max size (in blocks, each axis) of an enclosed dungeon. A flood-fill that leaks",
                "past this is considered not enclosed.").defineInRange("maxDungeonDimension", 20, 2, 64);
        b.pop();

        // Turns every table and key pushed so far into the spec; it must stay the last step so
        // that every define above is included.
        SPEC = b.build();
    }

    /**
     * Empty and private so the class cannot be instantiated; all of its members are static.
     */
    private Config() {}

    // ---- convenience accessors ----
    public static boolean chestMode() { return "CHEST".equalsIgnoreCase(ITEM_MODE.get()); }

    /** Bleed-out time of a downed victim, in server ticks (see {@link #BLEED_OUT_SECONDS}). */
    public static int bleedOutTicks() { return BLEED_OUT_SECONDS.get() * 20; }

    /** Seconds to complete one struggle heave, in server ticks (see {@link #STRUGGLE_HEAVE_SECONDS}). */
    public static int struggleHeaveTicks() { return STRUGGLE_HEAVE_SECONDS.get() * 20; }

    /** Served time online before the Noose unlocks, in server ticks (hours -> ticks). */
    public static int despairTicks() { return (int) Math.round(DESPAIR_HOURS.get() * 72_000.0); }

    /** Revive time in server ticks, at least 1. */
    public static int reviveTicks() { return Math.max(1, (int) Math.round(REVIVE_SECONDS.get() * 20.0)); }
}
