-- Seed database shipped as src/main/assets/ihhpatientv2.sqlite (built from this file).
-- SQLiteImplementation.createDatabase copies it on first run; onUpgrade then brings it from
-- user_version 1 (the first step is "oldVersion < DATABASE_VERSION_TWO") up to
-- BaseRepository.DATABASE_VERSION. It holds the tables the repositories use that no upgrade step
-- creates, with the columns of the model fields (SQLiteImplementation maps each field to a column
-- of its name) minus the columns that the upgrade steps add. No rows.
-- Build: python3 -c "import sqlite3;c=sqlite3.connect('src/main/assets/ihhpatientv2.sqlite');c.executescript(open('src/main/sql/ihhpatientv2.sql').read());c.close()"

PRAGMA user_version = 1;

CREATE TABLE IHHAPI_Episode (
    identifier INTEGER PRIMARY KEY AUTOINCREMENT,
    objectId VARCHAR,
    beginDate INTEGER,
    endDate INTEGER,
    clinic VARCHAR,
    therapists VARCHAR,
    exerciseSets VARCHAR,
    archived INTEGER
);

CREATE TABLE IHHAPI_ExerciseSet (
    identifier INTEGER PRIMARY KEY AUTOINCREMENT,
    objectId VARCHAR,
    name VARCHAR,
    instructions VARCHAR,
    nextExerciseTime DATE,
    frequency VARCHAR,
    frequencyPeriod VARCHAR,
    exercises VARCHAR,
    episodeId VARCHAR,
    equipment VARCHAR,
    lastGetWorkout DATE,
    currentWorkout VARCHAR,
    workouts VARCHAR,
    currentExerciseIndex INTEGER,
    archived INTEGER,
    nextExerciseDay INTEGER,
    lastExerciseTime DATE,
    allowAllDone INTEGER
);

CREATE TABLE IHHAPI_Exercise (
    identifier INTEGER PRIMARY KEY AUTOINCREMENT,
    objectId VARCHAR,
    name VARCHAR,
    instructions VARCHAR,
    guideHtml VARCHAR,
    cuesAndTips VARCHAR,
    duration INTEGER,
    sets VARCHAR,
    repetitions INTEGER,
    resistanceItem VARCHAR,
    weight VARCHAR,
    thumbnail VARCHAR,
    thumbnailUrl VARCHAR,
    videoUrl VARCHAR,
    exerciseVideo VARCHAR,
    videoHtmlEmbed VARCHAR,
    setupVideoUrl VARCHAR,
    overviewVideo VARCHAR,
    setupVideoHtmlEmbed VARCHAR,
    audioArrays VARCHAR,
    announcement VARCHAR,
    exerciseVideoStatus INTEGER,
    overviewVideoStatus INTEGER,
    localExercisePath VARCHAR,
    localOverviewPath VARCHAR,
    secondsPerRep INTEGER,
    ttsCuesAndTips INTEGER,
    ttsInstructions INTEGER
);

CREATE TABLE IHHAPI_Workout (
    identifier INTEGER PRIMARY KEY AUTOINCREMENT,
    objectId VARCHAR,
    started DATE,
    finished DATE,
    recoveryLevel REAL,
    forcedFinished INTEGER,
    exerciseIds VARCHAR,
    satisfied INTEGER,
    postExercisePainLevel REAL,
    preExercisePainLevel REAL,
    created DATE,
    edited DATE
);

CREATE TABLE IHHAPI_Message (
    identifier INTEGER PRIMARY KEY AUTOINCREMENT,
    objectId VARCHAR,
    text VARCHAR,
    images VARCHAR,
    audio VARCHAR,
    video VARCHAR,
    timestamp DATE,
    fromPatient INTEGER,
    patientSender VARCHAR,
    therapistSender VARCHAR,
    sender VARCHAR,
    read INTEGER,
    episodeId VARCHAR,
    mediaGUID VARCHAR,
    uploadUrl VARCHAR,
    localMediaUrl VARCHAR
);

CREATE TABLE IHHAPI_MessageSender (
    identifier INTEGER PRIMARY KEY AUTOINCREMENT,
    objectId VARCHAR
);

CREATE TABLE IHHAPI_Clinic (
    identifier INTEGER PRIMARY KEY AUTOINCREMENT,
    objectId VARCHAR,
    name VARCHAR
);

CREATE TABLE IHHAPI_Patient (
    identifier INTEGER PRIMARY KEY AUTOINCREMENT,
    firstName VARCHAR,
    lastName VARCHAR,
    thumbnail VARCHAR,
    created DATE,
    edited DATE,
    patientId VARCHAR,
    person VARCHAR,
    personId VARCHAR,
    objectId VARCHAR,
    clinic VARCHAR,
    clinicId VARCHAR,
    thumbnailUrl VARCHAR
);

CREATE TABLE IHHAPI_Therapist (
    identifier INTEGER PRIMARY KEY AUTOINCREMENT,
    firstName VARCHAR,
    lastName VARCHAR,
    thumbnail VARCHAR,
    created DATE,
    edited DATE,
    therapistId VARCHAR,
    person VARCHAR,
    objectId VARCHAR,
    clinic VARCHAR,
    thumbnailUrl VARCHAR
);

CREATE TABLE IHHAPI_Person (
    identifier INTEGER PRIMARY KEY AUTOINCREMENT,
    objectId VARCHAR,
    firstName VARCHAR,
    lastName VARCHAR,
    username VARCHAR,
    images VARCHAR,
    active INTEGER,
    thumbnail VARCHAR,
    thumbnailUrl VARCHAR,
    created DATE,
    edited DATE,
    phones VARCHAR,
    patients VARCHAR
);

CREATE TABLE IHHAPI_Phone (
    identifier INTEGER PRIMARY KEY AUTOINCREMENT,
    objectId VARCHAR,
    type VARCHAR,
    number VARCHAR
);

